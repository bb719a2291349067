/*
 * Builds the customer home screen. It wires the feature tiles to their activities, shows an image
 * carousel with position dots that advances on its own, rotates server notices in a text view,
 * lists the user's projects and shows a city the user can change. On creation it can sign in again
 * from a stored login row, and it checks for an app update at most once per calendar day. Network
 * calls run inside SingleTask or UiTask and park their results in the *Return fields, which the UI
 * steps then read. Two handlers share the timing: handler reposts the notice runnable, while
 * mHandler drives carousel steps and hands the project list to the adapter.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.account.User;
import com.galtevio.goodcraftsman.db.DaoHelper;
import com.galtevio.goodcraftsman.db.model.LoginIn;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListReturn;
import com.galtevio.goodcraftsman.okhttp.model.LoginPost;
import com.galtevio.goodcraftsman.okhttp.model.LoginReturn;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressReturn;
import com.galtevio.goodcraftsman.thread.SingleTask;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.activity.business.DingDangBaoActivity;
import com.galtevio.goodcraftsman.ui.activity.common.TixiFrameActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.adapter.ViewPagerAdapter;
import com.galtevio.goodcraftsman.ui.activity.my.MessageActivity;
import com.galtevio.goodcraftsman.ui.activity.my.SelfActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ProjectManagerActivity;
import com.galtevio.goodcraftsman.ui.activity.project.ReleaseProjectActivity;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.ProjectManagerAdapter;
import com.galtevio.goodcraftsman.ui.activity.user.LoginActivity;
import com.galtevio.goodcraftsman.ui.view.AddressPickerPopWindow;
import com.galtevio.goodcraftsman.ui.view.AutoScrollViewPager;
import com.galtevio.goodcraftsman.ui.view.AutoTextView;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyListView;
import com.galtevio.goodcraftsman.utils.ClickUtils;
import com.galtevio.goodcraftsman.utils.DateUtil;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.SharedPreferencesUtil;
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
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.Where;

public class CustomerHomeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	// ------------------个人中心-----------------------------------------

	private static final int HAVE_NEWEST = 1;
	/**
	 * Codes 1 to 3 are posted by checkUpdate and 6 to 10 by getProjectList; of these only
	 * GET_PROJECT_SUCCESS has a case in mHandler, alongside AUTO.
	 */
	private static final int DO_UPDATE = 2;
	private static final int UPDATE_FAIL = 3;
	private static final int NOT_NETWORK = 6;
	private static final int GET_PROJECT_SUCCESS = 7;
	private static final int GET_PROJECT_FAIL = 8;
	private static final int SHOW_PROGRESS_DIALOG = 9;
	private static final int DISMISS_PROGRESS_DIALOG = 10;

	/**
	 * Set once the first AUTO message is queued, so a later initViewPager call does not start a
	 * second self-reposting chain that would step the carousel twice per period.
	 */
	private boolean ViewPageStartFlag = false;
	/**
	 * Period in milliseconds for both the carousel step and the notice rotation, and also the wait
	 * before auto-scroll resumes after a drag.
	 */
	private final long delay = 4000;
	private final int AUTO = 4;
	private final int REMOVE_MESSAGE = 5;
	/**
	 * True only between a user drag, which cancels the pending AUTO, and the next idle state,
	 * which uses it to restart the chain exactly once.
	 */
	private boolean sendViewPageScrollFlag = false;

	/**
	 * Each holder is overwritten by its network task and read afterwards by the matching UI step.
	 * If a request throws, the holder keeps its earlier value. listReturn's initial instance also
	 * supplies the adapter's first data in initView.
	 */
	private GetCarouselImagesReturn dataReturn = new GetCarouselImagesReturn();
	private MemberUploadAddressReturn addressReturn = new MemberUploadAddressReturn();
	private GetMemberAddressReturn getaddressReturn = new GetMemberAddressReturn();
	private GetMainMessageListReturn mainMessageReturn = new GetMainMessageListReturn();
	private GetProjectListReturn listReturn = new GetProjectListReturn();
	private List<String> scrollMessages = new ArrayList<String>();
	/**
	 * Grows by one per notice tick and is reduced modulo the list size, so with 3 messages, count
	 * 4 shows the message at index 1.
	 */
	private int count = 0;

	/**
	 * Posts the notice runnable; it is separate from mHandler, so removing one loop never touches
	 * the other.
	 */
	private Handler handler = new Handler();

	private LinearLayout llFixService;
	private LinearLayout llDingdangbao;
	private LinearLayout llzhuangshiguwen;
	private LinearLayout llPersonal,llgongdizhibo;
	private LinearLayout btnStandardSystemSupport, btnEvaluationSystemSupport, btnPriceSupport,
			lljiazhuang ,llgongzhuangweixiu, llshigongbaodian, llPorjectManager;
	private AddressPickerPopWindow addressPopWindow;
	private TextView tvLocation;
	private AutoTextView tvNotify;
	private ImageView ivMessage;

	/**
	 * Given by the host, or taken from the host activity in onCreateView; it receives clicks on
	 * llFixService and llPersonal instead of this fragment's onClick.
	 */
	private View.OnClickListener onClickListener;

	private AutoScrollViewPager mViewpager;
	private ViewPagerAdapter mViewPagerAdp;
	/**
	 * Two rows with one view per carousel image, both loaded from the same URLs, and both handed
	 * to ViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;

	private String[] mImageRes;
	private ImageView[] mDots;
	private LinearLayout layoutDots;
	private MyListView lvDayLoadList;
	private ProjectManagerAdapter adapter;

	/**
	 * Screen width in pixels; newWidth and padding scale the dot size (18) and margin (9) from a
	 * 1080-pixel-wide baseline.
	 */
	private int width;
	private int newWidth;
	private int padding;

	/**
	 * Set when a carousel request starts, not when it succeeds, so onResume skips refetching even
	 * after a failed load.
	 */
	private boolean isGetCarouselImages = false;

	/**
	 * AUTO advances one page and queues the next AUTO, so a single message keeps the carousel
	 * moving every delay ms until removeMessages(AUTO) runs on drag or destroy.
	 * GET_PROJECT_SUCCESS moves the project data into the adapter from the handler's thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTO:
				int index = mViewpager.getCurrentItem();
				// The page index only ever grows; onPageSelected maps it back to a dot with a
				// modulo over the image count.
				mViewpager.setCurrentItem(index + 1);
				mHandler.sendEmptyMessageDelayed(AUTO, delay);
				break;
			case GET_PROJECT_SUCCESS:
				adapter.reflashData(listReturn.getData());
				break;
			}
		}
	};

	/**
	 * Used when the system recreates the fragment; with no listener passed, onCreateView falls
	 * back to the host activity.
	 */
	public CustomerHomeFragment() {
	}

	public CustomerHomeFragment(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must come first because every later load ends by writing into its views. The
		// stored-login attempt comes before the address load, which runs only when a login already
		// exists.
		View newsLayout = inflater.inflate(R.layout.user_center_activity, container, false);
		// Recreated by the system through the no-argument constructor, it takes its host as listener.
		if (onClickListener == null && getActivity() instanceof View.OnClickListener) {
			onClickListener = (View.OnClickListener) getActivity();
		}
		initView(newsLayout);
		getUserInfoFromDataBase();
		getCarouselImages();
		if (User.getInstance().isLogin()) {
			getAddress();
		}
		VersionUpLoad();
		return newsLayout;
	}

	@Override
	public void onResume() {
		// For a signed-in user it refreshes the project list (schedule -1) and the city, and
		// fetches carousel images only if no request has started yet. Notices are requested either
		// way, since getScrollMessage checks login itself.
		super.onResume();
		if (User.getInstance().isLogin()) {
			if (!isGetCarouselImages) {
				getCarouselImages();
			}
			getProjectList(-1);
			getAddress();
		}
		getScrollMessage();
	}

	/**
	 * type is sent as the schedule text, so -1 becomes "-1". The request asks for page 1 with up
	 * to 100 rows. DISMISS_PROGRESS_DIALOG is posted after the try block, so it is sent even when
	 * the call throws.
	 */
	private void getProjectList(final int type) {
		if (!NetworkUtil.isNetworkAvailable()) {
			mHandler.sendEmptyMessage(NOT_NETWORK);
		} else {
			new SingleTask() {
				@Override
				public void onRun() {
					try {
						mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
						GetProjectListPost post = new GetProjectListPost();
						post.setPageNumber("1");
						post.setPageSize("100");
						post.setSchedule(type + "");
						post.setUid(User.getInstance().getUid());
						// The field is assigned before GET_PROJECT_SUCCESS is posted because the
						// handler reads listReturn, not a message argument.
						listReturn = HttpUtils.getProjectList(post);
						if (listReturn != null && listReturn.getSuccess()) {
							mHandler.sendEmptyMessage(GET_PROJECT_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(GET_PROJECT_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				}
			}.execute("projectmanager");
		}

	}

	/**
	 * Reposting comes first, so a failing tick does not end the loop. An empty list makes the
	 * modulo throw an ArithmeticException, which is caught, and the next tick still runs.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				handler.postDelayed(this, delay);
				tvNotify.next();
				tvNotify.setText(scrollMessages.get(count % scrollMessages.size()));
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Clearing first replaces the notices rather than appending to them, keeping the server's
	 * order of each item's content.
	 */
	private void setScrollMessages(GetMainMessageListReturn mainMessageReturn) {
		scrollMessages.clear();
		for (int i = 0; i < mainMessageReturn.getData().size(); i++) {
			scrollMessages.add(mainMessageReturn.getData().get(i).getContent());
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The notice and carousel ticks repost themselves; they stop with the fragment.
		handler.removeCallbacks(runnable);
		mHandler.removeMessages(AUTO);
	}

	private void initAddressPopWindow() {
		// The callback receives "province,city" text: the part after the first comma is shown, and
		// the whole string goes to setAddress. For "A,B" the label shows B; text without a comma
		// would throw on index 1.
		addressPopWindow = new AddressPickerPopWindow(getActivity(), "2");
		addressPopWindow.RigisterAddressCallBack(new AddressPickerPopWindow.AddressCallBackInterface() {
			@Override
			public void addressCallBackInterface(String address) {
				tvLocation.setText(address.split(",")[1]);
				setAddress(address);
			}
		});
	}

	private void initView(View view) {
		tvLocation = (TextView) view.findViewById(R.id.tvCity);
		btnStandardSystemSupport = (LinearLayout) view.findViewById(R.id.llbiaozhunbaozhang);
		btnEvaluationSystemSupport = (LinearLayout) view.findViewById(R.id.llpingjiabaozhang);
		btnPriceSupport = (LinearLayout) view.findViewById(R.id.lljiagebaozhang);
		llPorjectManager = (LinearLayout) view.findViewById(R.id.llPorjectManager);
		mViewpager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
		layoutDots = (LinearLayout) view.findViewById(R.id.dotLayout);
		llshigongbaodian = (LinearLayout) view.findViewById(R.id.llshigongbaodian);
		llgongzhuangweixiu = (LinearLayout) view.findViewById(R.id.llgongzhuangweixiu);
		lljiazhuang = (LinearLayout) view.findViewById(R.id.lljiazhuang);
		ivMessage = (ImageView) view.findViewById(R.id.ivMessage);
		llFixService = (LinearLayout) view.findViewById(R.id.llFixService);
		llgongdizhibo = (LinearLayout) view.findViewById(R.id.llgongdizhibo);
		llDingdangbao = (LinearLayout) view.findViewById(R.id.llDingdangbao);
		llzhuangshiguwen = (LinearLayout) view.findViewById(R.id.llzhuangshiguwen);
		llPersonal = (LinearLayout) view.findViewById(R.id.llPersonal);
		lvDayLoadList = (MyListView) view.findViewById(R.id.lvlistView);
		// The adapter starts from listReturn's initial data and is later fed through reflashData,
		// not rebuilt.
		adapter = new ProjectManagerAdapter(getActivity(), listReturn.getData());
		lvDayLoadList.setAdapter(adapter);
		mViewpager.setOnPageChangeListener(this);

		width = getActivity().getResources().getDisplayMetrics().widthPixels;
		// On a 720-pixel screen, 720/1080 rounds to 0.666667, so dots are 12 px square with 6 px
		// margins; at 1080 px they are 18 and 9.
		newWidth = (int) (18 * divideWidth(width, 1080, 6));
		padding = (int) (9 * divideWidth(width, 1080, 6));
		tvNotify = (AutoTextView) view.findViewById(R.id.tvNotify);

		initAddressPopWindow();

		// The root view's id has no case in onClick, so a tap on it only opens the login screen,
		// and only while signed out.
		view.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		llPorjectManager.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		llshigongbaodian.setOnClickListener(this);
		btnStandardSystemSupport.setOnClickListener(this);
		btnEvaluationSystemSupport.setOnClickListener(this);
		llgongdizhibo.setOnClickListener(this);
		llDingdangbao.setOnClickListener(this);
		llzhuangshiguwen.setOnClickListener(this);
		btnPriceSupport.setOnClickListener(this);
		llgongzhuangweixiu.setOnClickListener(this);
		lljiazhuang.setOnClickListener(this);
		// These two tiles bypass this fragment's onClick and go straight to the host's listener.
		llFixService.setOnClickListener(onClickListener);
		llPersonal.setOnClickListener(onClickListener);
	}

	@Override
	public void onClick(View v) {
		// Debounced first. While signed out, every tile opens LoginActivity with loginRole "user",
		// whatever was tapped.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}

		if (!User.getInstance().isLogin()) {
			
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("loginRole", "user");
			startActivity(intent);
		} else {

			switch (v.getId()) {
			case R.id.tvCity:
				showAddressSelectDialog();
				break;
			case R.id.ivMessage:
				Intent intent = new Intent(this.getActivity(), MessageActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.llPorjectManager:
				intent = new Intent(this.getActivity(), ReleaseProjectActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.llgongzhuangweixiu:
				intent = new Intent(getActivity(), ProjectManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.lljiazhuang:
				intent = new Intent(getActivity(), ProjectManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.llFixService:
				intent = new Intent(this.getActivity(), SelfActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.llshigongbaodian:
				intent = new Intent(getActivity(), TixiFrameActivity.class);
				// Each TixiFrameActivity case passes the same three extras: a title, a dataType
				// key and the page URL to load.
				intent.putExtra("mWebTitle", "施工宝典");
				intent.putExtra("dataType", "constructionDictionaries");
				intent.putExtra("mWebUrl", "http://www.craftsman-portal.example/GoodCraftsman/api/article/constructionDictionariesNew.do");
				getActivity().startActivity(intent);
				break;

			case R.id.llDingdangbao:
				intent = new Intent(getActivity(), DingDangBaoActivity.class);
				getActivity().startActivity(intent);
				break;

			case R.id.llzhuangshiguwen:
				 intent = new Intent(getActivity(), ShowBusinessActivity.class);
				getActivity().startActivity(intent);
				break;

			case R.id.lljiagebaozhang:
				intent = new Intent(getActivity(), TixiFrameActivity.class);
				intent.putExtra("mWebTitle", "价格保障体系");
				intent.putExtra("dataType", "priceGuaranteeSystem");
				intent.putExtra("mWebUrl", "http://www.craftsman-portal.example/GoodCraftsman/api/article/priceGuaranteeSystem.do");
				getActivity().startActivity(intent);
				break;
			case R.id.llbiaozhunbaozhang:
				intent = new Intent(getActivity(), TixiFrameActivity.class);
				intent.putExtra("mWebTitle", "标准保障体系");
				intent.putExtra("dataType", "standardSystem");
				intent.putExtra("mWebUrl", "http://www.craftsman-portal.example/GoodCraftsman/api/article/standardSystemNew.do");
				getActivity().startActivity(intent);
				break;
			case R.id.llpingjiabaozhang:
				intent = new Intent(getActivity(), TixiFrameActivity.class);
				intent.putExtra("mWebTitle", "评价保障体系");
				intent.putExtra("dataType", "evaluationSystem");
				intent.putExtra("mWebUrl", "http://www.craftsman-portal.example/GoodCraftsman/api/article/evaluationSystemNew.do");
				getActivity().startActivity(intent);
				break;
			case R.id.llgongdizhibo:
				intent = new Intent(getActivity(), GongdizhiboActivity.class);
				getActivity().startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging cancels the pending step and raises the flag. The following idle state lowers
		// it and queues a fresh step, so the user gets a full delay after letting go. Idle without
		// a prior drag queues nothing, because the AUTO chain is still alive.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			if (sendViewPageScrollFlag) {
				sendViewPageScrollFlag = false;
				mHandler.sendEmptyMessageDelayed(AUTO, delay);
			}
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			mHandler.removeMessages(AUTO);
			sendViewPageScrollFlag = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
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
		// The length check avoids a modulo by zero. With 3 images, page 7 lights dot 1.
		if (mImageRes.length > 0) {
			setCurrentDot(position % mImageRes.length);
		}
	}

	private void setCurrentDot(int currentPosition) {
		// Focuses exactly the dot at currentPosition and blurs the rest; an index outside the
		// array leaves them all blurred.
		for (int i = 0; i < mDots.length; i++) {
			if (i == currentPosition) {
				mDots[i].setImageResource(R.drawable.dot_focus);
			} else {
				mDots[i].setImageResource(R.drawable.dot_blur);
			}
		}

	}

	private void initDots(String[] mImageRes) {
		// Builds one square dot of newWidth per image with padding on all four sides, then focuses
		// the first dot when there is at least one.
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

		if (mImageRes.length > 0) {
			mDots[0].setImageResource(R.drawable.dot_focus);
		}

	}

	private void initViewPager(String[] mImageRes) {
		mImageViews = new ImageView[2][];
		mImageViews[0] = new ImageView[mImageRes.length];
		mImageViews[1] = new ImageView[mImageRes.length];
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(mImageRes[j], iv, ImageLoadOptions.getNoneOptions(),
						ImageLoadOptions.getImageLoadigListener());
				// The image's index j is stored under the R.id.tvCity key, which here serves only
				// as a tag key.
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
		// A factor of 5 lengthens the animated page change made by the timed setCurrentItem calls.
		mViewpager.setScrollDurationFactor(5);
		mViewpager.setCurrentItem(0);
		// Only the first carousel build starts the AUTO chain; later builds rely on the chain
		// already running.
		if (!ViewPageStartFlag) {
			ViewPageStartFlag = true;
			mHandler.sendEmptyMessageDelayed(AUTO, delay);
		}
	}

	/**
	 * 屏幕适配工具
	 */
	public double divideWidth(int fScreenWidth, int pixels, int retainValue) {
		// Going through Double.toString gives BigDecimal an exact decimal. The quotient keeps
		// retainValue digits with half-up rounding, so 1440/1080 at 6 digits gives 1.333333.
		BigDecimal dividend = new BigDecimal(Double.toString(fScreenWidth));
		BigDecimal divisor = new BigDecimal(Double.toString(pixels));

		return dividend.divide(divisor, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private void getUserInfoFromDataBase() {
		// Looks up stored LoginIn rows with _role "user". It signs in again with the first row
		// only when nobody is signed in yet and that row's identity is non-empty.
		List<LoginIn> loginuser = DaoHelper.getInstance().queryByWhere(LoginIn.class, new Where("_role", "user"));
		if (loginuser.size() > 0 && !User.getInstance().isLogin()) {
			System.out.println("loginuser.get(0) : stored login found");
			if (!TextUtils.isEmpty(loginuser.get(0).getIdentity())) {
				login(loginuser.get(0));
			}
		}
	}

	private void login(final LoginIn login) {
		new SingleTask() {

			@Override
			public void onRun() {
				try {
					// The stored nickname is sent as the mobile number and the identity as the
					// password, together with the device model.
					LoginPost post = new LoginPost();
					post.setDeviceNumber(Build.MODEL);
					post.setDeviceType("android");
					post.setMobile(login.getNickname());
					post.setPassword(login.getIdentity());
					post.setRole("user");
					LoginReturn myReturn = HttpUtils.UserLogin(post);
					if (myReturn != null && myReturn.getSuccess()) {
						// The uid, auth type and login flag go onto the shared User singleton,
						// which every later request reads its uid from.
						User.getInstance().setUid(myReturn.getData().getId());
						User.getInstance().setAuthType(myReturn.getData().getAuthType());
						User.getInstance().setLogin(true);
						// onResume found no login yet, so what it loads for a member is loaded now.
						getProjectList(-1);
						getAddress();
						getScrollMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	// 导出数据库到外部存储
	public static void saveDataBase() {
		// Copies the app's database file to the root of external storage and logs the path and
		// whether the copy succeeded.
		String dbpath = "/data/data/com.galtevio.goodcraftsman/databases/craftsman.db";
		boolean success = copyFile(dbpath, Environment.getExternalStorageDirectory() + "/craftsman.db");
		Log.e("craftsman_dev", "dbpath" + dbpath + "  是否成功" + success);
	}

	public static boolean copyFile(String source, String dest) {
		// Copies in 1 KB chunks until read returns -1 at end of stream. It returns false when the
		// source cannot be opened or any read or write fails, and true only after a full copy.
		try {
			File sourceFile = new File(source);
			File destFile = new File(dest);
			InputStream in = new FileInputStream(sourceFile);
			OutputStream out = new FileOutputStream(destFile);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (FileNotFoundException ex) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取轮播图图片接口
	 */
	private void getCarouselImages() {
		// The flag is raised before the request so that onResume, which checks it, does not start
		// a second carousel fetch.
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
				// A fragment detached meanwhile has no activity to show the result in.
				if (!isAdded()) {
					return;
				}
				// Checks run in a fixed order: no network, then no result object, then the
				// server's success flag. Otherwise the result code and message are turned into
				// text by ErrorMessageUtils and shown as a toast.
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
				} else if (dataReturn == null) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
				} else if (dataReturn.getSuccess()) {
					refreshData(dataReturn);
				} else {
					String message = ErrorMessageUtils.getErrorMessage(getActivity(), dataReturn.getResultCode(),
							dataReturn.getResultMsg());
					Utils.showToast(getActivity(), message);
				}
			}
		}.execute();
	}

	private void showAddressSelectDialog() {
		// Dims the activity window to half opacity while the picker is shown at the bottom; the
		// dismiss listener restores full opacity.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		addressPopWindow.showAtLocation((View) getActivity().findViewById(R.id.tvCity), Gravity.BOTTOM, 0, 0);
		addressPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
			}

		});
	}

	/**
	 * 上传定位地址接口
	 * 
	 * @param address
	 */
	private void setAddress(final String address) {
		new UiTask() {

			@Override
			public void onRun() {
				// The address is split again here: part 0 is sent as the province and part 1 as
				// the city, with role "1". A successful upload shows nothing; only failures
				// produce a toast.
				MemberUploadAddressPost post = new MemberUploadAddressPost();
				post.setUid(User.getInstance().getUid());
				post.setRole("1");
				post.setProvince(address.split(",")[0]);
				post.setCity(address.split(",")[1]);
				try {
					addressReturn = HttpUtils.memberUploadAddress(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() {
				if (!isAdded()) {
					return;
				}
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
				} else if (addressReturn == null) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
				} else if (!addressReturn.getSuccess()) {
					String message = ErrorMessageUtils.getErrorMessage(getActivity(), addressReturn.getResultCode(),
							addressReturn.getResultMsg());
					Utils.showToast(getActivity(), message);
				}
			}
		}.execute();
	}

	/**
	 * 获取地址接口
	 */
	private void getAddress() {
		new UiTask() {

			@Override
			public void onRun() {
				// Asks for the signed-in user's stored address and, on success, shows its area
				// name in the city label.
				GetMemberAddressPost post = new GetMemberAddressPost();
				post.setUid(User.getInstance().getUid());
				try {
					getaddressReturn = HttpUtils.GetMemberAddress(post);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() {
				if (!isAdded()) {
					return;
				}
				if (!NetworkUtil.isNetworkAvailable()) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
				} else if (getaddressReturn == null) {
					Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
				} else if (getaddressReturn.getSuccess()) {
					tvLocation.setText(getaddressReturn.getData().getAddress().getAreaName());
				} else {
					String message = ErrorMessageUtils.getErrorMessage(getActivity(), getaddressReturn.getResultCode(),
							getaddressReturn.getResultMsg());
					Utils.showToast(getActivity(), message);
				}
			}
		}.execute();
	}

	/**
	 * 刷新轮播图数据
	 */
	private void refreshData(GetCarouselImagesReturn dataReturn) {
		// Collects each item's picture URL in server order, then builds the dots and the pager
		// from that same array, so their counts match.
		mImageRes = new String[dataReturn.getData().size()];

		for (int i = 0; i < dataReturn.getData().size(); i++) {
			mImageRes[i] = dataReturn.getData().get(i).getPic();
		}
		initDots(mImageRes);
		initViewPager(mImageRes);
	}

	/**
	 * 获取轮播消息接口
	 */
	private void getScrollMessage() {
		// Login is checked both before the request and before showing the result; a signed-out
		// user gets no request and no toast.
		new UiTask() {

			@Override
			public void onRun() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (User.getInstance().isLogin()) {
					GetMainMessageListPost post = new GetMainMessageListPost();
					post.setUid(User.getInstance().getUid());
					try {
						mainMessageReturn = HttpUtils.getMainMessageList(post);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onUiRun() {
				if (!isAdded()) {
					return;
				}
				if (User.getInstance().isLogin()) {
					if (!NetworkUtil.isNetworkAvailable()) {
						Utils.showToast(getActivity(), getString(R.string.error_code_message_network_exception));
					} else if (mainMessageReturn == null) {
						Utils.showToast(getActivity(), getString(R.string.error_code_message_unknown));
					} else if (mainMessageReturn.getSuccess()) {
						setScrollMessages(mainMessageReturn);
						// 避免重复启动滚动消息的循环
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 0);
					} else {
						String message = ErrorMessageUtils.getErrorMessage(getActivity(),
								mainMessageReturn.getResultCode(), mainMessageReturn.getResultMsg());
						Utils.showToast(getActivity(), message);
					}
				}
			}
		}.execute();
	}

	private void VersionUpLoad() {
		// Checks for an update when no time is stored (0) or the stored time falls on another
		// calendar day. The current time is saved after every call, so a launch earlier today
		// suppresses the check.
		long lastLoginTime = SharedPreferencesUtil.getLong("loginTime", 0);
		if (lastLoginTime == 0) {
			checkUpdate();
		} else {
			if (!isOneDay(lastLoginTime)) {
				checkUpdate();
			}
		}
		SharedPreferencesUtil.saveLong("loginTime", System.currentTimeMillis());

	}

	private boolean isOneDay(long lastLoginTime) {
		// True when both millisecond times fall on the same day according to DateUtil, so a launch
		// at 23:59 followed by one at 00:01 triggers a check.
		return DateUtil.isSameDayOfMillis(lastLoginTime, System.currentTimeMillis());
	}

	private void checkUpdate() {
		// The update listener posts a code to mHandler: HAVE_NEWEST when the result type is
		// NoNeed, DO_UPDATE after showing the update dialog, and UPDATE_FAIL on a non-zero error
		// code or a null result.
		final Context context = getActivity();
		final IFlytekUpdate updManager = IFlytekUpdate.getInstance(context);
		// 设置调试模式
		updManager.setDebugMode(true);
		// 设置更新提示方式为对话框形式
		updManager.setParameter("update_style", "dialog");
		updManager.forceUpdate(context, new IFlytekUpdateListener() {
			@Override
			public void onResult(int errorcode, UpdateInfo result) {
				if (errorcode == 0 && result != null) {
					if (result.getUpdateType() == UpdateType.NoNeed) {
						// 已是最新版本
						mHandler.sendEmptyMessage(HAVE_NEWEST);
					} else {
						// 更新
						updManager.showUpdateInfo(context, result);
						mHandler.sendEmptyMessage(DO_UPDATE);
					}
				} else {
					// 检查更新失败
					mHandler.sendEmptyMessage(UPDATE_FAIL);
				}
			}
		});
	}

}
