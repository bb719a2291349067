/*
 * Shows an image carousel that advances by itself, with a row of dots marking the current image.
 * The carousel's image URLs are fetched in the background. On success refreshData collects the
 * picture URLs, builds one dot per image and two sets of image views, gives them to the pager
 * adapter and starts an auto-advance chain on mHandler. The chain moves one page every four
 * seconds. Dragging the pager pauses the chain and returning to idle resumes it; onDestroyView
 * ends it. Two static helpers copy the app's database file to the root of external storage.
 */
package com.galtevio.goodcraftsman.ui.activity.fix;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.ViewPagerAdapter;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.AutoScrollViewPager;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FixServiceFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	// ViewPagerAdapter
	private ViewPagerAdapter mViewPagerAdp;
	private AutoScrollViewPager mViewpager;
	private ImageView[] mDots; // 存放小圆点的集合
	private LinearLayout layoutDots;
	/**
	 * Guards against a second auto-advance chain. Set when initViewPager starts the chain and
	 * cleared in onDestroyView.
	 */
	private boolean ViewPageStartFlag = false;
	/**
	 * Interval between automatic page moves, in milliseconds.
	 */
	private final long delay = 4000;
	private final int AUTO = 0;
	private final int REMOVE_MESSAGE = 1;
	/**
	 * Set only when a drag cancels the chain. The idle state then resumes the chain only if a drag
	 * paused it, so settling after an automatic move does not post a second AUTO message.
	 */
	private boolean sendViewPageScrollFlag = false;

	/**
	 * Two rows holding a view for every image; both rows go to ViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;
	private int width;
	private int newWidth;
	private int padding;
	private AddressPickerPopWindow addressPopWindow;
	private GetCarouselImagesReturn dataReturn = new GetCarouselImagesReturn();
	private String mImageRes[];
	/**
	 * True once a fetch has started. onResume only fetches while this is still false.
	 */
	private boolean isGetCarouselImages = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AUTO:
				int index = mViewpager.getCurrentItem();
				// The index is not wrapped here; onPageSelected reduces it modulo the image count.
				// With 3 images, item 4 selects dot 1.
				mViewpager.setCurrentItem(index + 1);
				mHandler.sendEmptyMessageDelayed(AUTO, delay);
				break;
			case REMOVE_MESSAGE:
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(
				R.layout.fix_service_fragment, container, false);
		initView(newsLayout);
		// getCarouselImages sets isGetCarouselImages first, so the onResume that follows does not
		// fetch again.
		getCarouselImages();

		return newsLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The auto-scroll chain ends with the view; a new view starts it again once its images
		// load.
		mHandler.removeMessages(AUTO);
		ViewPageStartFlag = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only for a logged-in user, and only if no fetch has started yet.
		if (User.getInstance().isLogin()
				&& !isGetCarouselImages) {
			getCarouselImages();
		}
	}

	private void initView(View view) {
		mViewpager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
		layoutDots = (LinearLayout) view.findViewById(R.id.dotLayout);
		mViewpager.setOnPageChangeListener(this);
		width = getActivity().getResources().getDisplayMetrics().widthPixels;
		// Scales a base of 18 px for the dots, and 9 px for the margins, from a 1080 px wide
		// screen. On a 720 px screen the ratio rounds to 0.666667, which gives 12 px dots and 6 px
		// margins.
		newWidth = (int) (18 * divideWidth(width, 1080, 6));
		padding = (int) (9 * divideWidth(width, 1080, 6));
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// Resumes the chain only after a drag paused it.
			if (sendViewPageScrollFlag) {
				sendViewPageScrollFlag = false;
				mHandler.sendEmptyMessageDelayed(AUTO, delay);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// Drops the pending automatic move so it cannot fire while the user is dragging.
			mHandler.removeMessages(AUTO);
			sendViewPageScrollFlag = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mImageRes.length > 0)// 这里一定要判断，否则当ViewPager滚动的时候会报错
			setCurrentDot(position % mImageRes.length);
	}

	/**
	 * 当滚动到某一页的时候，调用该方法将该页对应的小圆点设置为选中状态
	 */
	private void setCurrentDot(int currentPosition) {
		// Only the dot at currentPosition gets the focus image. A position outside the array
		// leaves every dot blurred.
		for (int i = 0; i < mDots.length; i++) {
			if (i == currentPosition) {
				mDots[i].setImageResource(R.drawable.dot_focus);
			} else {
				mDots[i].setImageResource(R.drawable.dot_blur);
			}
		}
	}

	/**
	 * 初始化小圆点
	 */
	@SuppressWarnings("deprecation")
	private void initDots(String[] mImageRes) {
		// One dot per image URL, each added to layoutDots with the scaled size and margins.
		mDots = new ImageView[mImageRes.length];
		for (int i = 0; i < mImageRes.length; i++) {
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, newWidth);
			lp.leftMargin = padding;
			lp.rightMargin = padding;
			lp.topMargin = padding;
			lp.bottomMargin = padding;
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.dot_blur);
			layoutDots.addView(iv);

			mDots[i] = iv;
		}
		// Guards the empty case, where there is no first dot to select.
		if (mImageRes.length > 0) {
			mDots[0].setImageResource(R.drawable.dot_focus); // 一开始将第一个设置为选中状态
		}
	}

	/**
	 * 初始化ViewPager
	 */
	@SuppressWarnings("deprecation")
	private void initViewPager(String[] mImageRes) {
		// Both rows get a view for every URL, and the view in column j of either row loads
		// mImageRes[j].
		mImageViews = new ImageView[2][];
		mImageViews[0] = new ImageView[mImageRes.length];
		mImageViews[1] = new ImageView[mImageRes.length];
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(mImageRes[j], iv,
						ImageLoadOptions.getNoneOptions(), ImageLoadOptions.getImageLoadigListener());
				// Stores the image's index j on the view, using R.id.tvCity as the tag key.
				iv.setTag(R.id.tvCity, j);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				mImageViews[i][j] = iv;
			}
		}

		mViewPagerAdp = new ViewPagerAdapter(mImageViews, mImageRes);
		mViewpager.setAdapter(mViewPagerAdp);
		mViewpager.setScrollDurationFactor(5);
		mViewpager.setCurrentItem(0);
		// Only the first build starts the chain; later builds reuse the one already running.
		if (!ViewPageStartFlag) {
			ViewPageStartFlag = true;
			mHandler.sendEmptyMessageDelayed(AUTO, delay);
		}
	}

	/**
	 * Divides through BigDecimal built from decimal strings and keeps retainValue places, rounding
	 * half up. For example, 720/1080 with 6 places gives 0.666667.
	 */
	public double divideWidth(int screenWidth, int picWidth, int retainValue) {
		BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
		BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
		return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * Copies the app's database file to the root of external storage and logs whether the copy
	 * succeeded.
	 */
	public static void saveDataBase() {
		// 数据库路径
		String path = "/data/data/com.galtevio.goodcraftsman/databases/craftsman.db";
		boolean success = copyFile(path, Environment.getExternalStorageDirectory() + "/craftsman.db");
		Log.e("devtag", "dbpath" + path + "  是否成功" + success);
	}

	/**
	 * Copies in 1024-byte chunks until read returns no more bytes. Returns false if either file
	 * cannot be opened or any I/O fails, and true otherwise.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		try {
			File oldFile = new File(oldPath);
			File newFile = new File(newPath);
			InputStream in = new FileInputStream(oldFile);
			OutputStream out = new FileOutputStream(newFile);
			byte[] buf = new byte[1024];
			int length = 0;
			while ((length = in.read(buf)) > 0) {
				out.write(buf, 0, length);
			}

			in.close();
			out.close();
			return true;

		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取所需数据
	 */
	private void getCarouselImages() {
		// Set before the task starts, so an onResume during the fetch does not start another one.
		isGetCarouselImages = true;
		new UiTask() {
			@Override
			public void onRun() {
				GetCarouselImagesPost post = new GetCarouselImagesPost();
				post.setCode("carouselImage");
				post.setDmCode("1");
				try {
					dataReturn = HttpUtils.getCarouselImages(post);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onUiRun() {
				// The same order as elsewhere: the network check first, then a null result, then
				// the server's success flag.
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(getActivity(),
							getString(R.string.error_code_message_network_exception));
				} else if (dataReturn == null) {
					Utils.showToast(getActivity(),
							getString(R.string.error_code_message_unknown));
				} else if (dataReturn.getSuccess()) {
					// 刷新基本数据
					refreshData(dataReturn);

				} else {
					String message = ErrorMessageUtils.getErrorMessage(
							getActivity(), dataReturn.getResultCode(),
							dataReturn.getResultMsg());
					Utils.showToast(getActivity(), message);
				}
			}
		}.execute();
	}

	/**
	 * 设置新数据
	 */
	private void refreshData(GetCarouselImagesReturn dataReturn) {
		// Takes one picture URL per returned item, in the server's order.
		mImageRes = new String[dataReturn.getData().size()];
		for (int i = 0; i < dataReturn.getData().size(); i++) {
			mImageRes[i] = dataReturn.getData().get(i).getPic();
		}
		// The dots are built before the pager so that mDots exists once the pager has an adapter
		// and reports a selected page.
		initDots(mImageRes);
		initViewPager(mImageRes);
	}
}
