/*
 * Shows one business's profile header (avatar, name, ID, introduction) above two tabs, success
 * cases and comments, each hosted in a fragment built for the businessId taken from the intent.
 * onCreate first looks up fragments restored under their tags, then builds the views, selects the
 * success-case tab and fetches the member info. setTabSelection hides both fragments and then adds
 * or shows the chosen one in a single transaction. The fetch fills the header views when the
 * server reports success and shows a toast otherwise.
 */
package com.galtevio.goodcraftsman.ui.activity.customer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.customer.fragment.CommentFragment;
import com.galtevio.goodcraftsman.ui.activity.customer.fragment.SuccessCaseFragment;
import com.galtevio.goodcraftsman.ui.view.CircleImageView;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.ImageLoadOptions;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BusinessInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Tab indexes used by onClick and setTabSelection: 0 for success cases, 1 for comments.
	 */
	private final int SUCCESS_CASE = 0;
	private final int COMMENT = 1;
	private FragmentManager fragmentManager;
	private SuccessCaseFragment successCaseFragment;
	private CommentFragment commentFragment;
	private RelativeLayout llSuccessCase;
	private RelativeLayout llComment;
	private TextView tvInterduce;//商家简介
	private CircleImageView civBusiness;//头像
	private TextView tvName;//商家名字
	private TextView tvId;//商家ID
	/**
	 * Read from the "businessId" extra; passed to both fragment constructors and sent as the uid
	 * of the info request.
	 */
	private String businessId;
	
	/**
	 * Starts non-null; replaced by the fetch result, and kept unchanged if the request throws.
	 */
	private GetMemberBaseInfoReturn baseInfoReturn = new GetMemberBaseInfoReturn();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_info_activity);
		businessId = this.getIntent().getStringExtra("businessId");
		fragmentManager = getFragmentManager();
		// Fragments the system restored with the saved state are reused, not added again.
		successCaseFragment = (SuccessCaseFragment) fragmentManager.findFragmentByTag("successCase");
		commentFragment = (CommentFragment) fragmentManager.findFragmentByTag("comment");
		initView();
		// Runs after the tag lookups so a restored fragment is shown rather than a second copy
		// added.
		setTabSelection(SUCCESS_CASE);
	
		getMemberBaseInfo(businessId);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		setTitle("商家信息");
		tvInterduce = (TextView)findViewById(R.id.tvInterduce);
		llSuccessCase = (RelativeLayout)findViewById(R.id.llSuccessCase);
		llComment = (RelativeLayout)findViewById(R.id.llComment);
		civBusiness = (CircleImageView)findViewById(R.id.civBusiness);
		tvName = (TextView)findViewById(R.id.tvName);
		tvId = (TextView)findViewById(R.id.tvId);
		llSuccessCase.setOnClickListener(this);
		llComment.setOnClickListener(this);
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * @param index
	 * 					每个tab页对应的下标。0表示成功案例，1表示评价。
	 */
	private void setTabSelection(int index)
	{
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) 
		{
			case SUCCESS_CASE:
				// 如果successCaseFragment为空，则创建一个并添加到界面上
				if (successCaseFragment == null)
				{
					// The fragment is created the first time its tab is chosen; the "successCase"
					// tag lets onCreate find it again after a restore.
					successCaseFragment = new SuccessCaseFragment(businessId);
					transaction.add(R.id.linearlayout_contain,successCaseFragment,"successCase");
				} 
				else 
				{
					// An already added fragment is only shown again, so it keeps its views and
					// state instead of being rebuilt.
					transaction.show(successCaseFragment);
				}
				break;
			case COMMENT:
				if (commentFragment == null)
				{
					commentFragment = new CommentFragment(businessId);
					// Tagged "comment" to match the lookup in onCreate.
					transaction.add(R.id.linearlayout_contain,commentFragment,"comment");
				} 
				else
				{
					transaction.show(commentFragment);
				}
				break;
			default:
				break;
		}
		// Hiding and the add or show are committed together; commit schedules the transaction to
		// run on the main thread.
		transaction.commit();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		// Only fragments that exist are hidden; on the first call both may be null unless
		// restored.
		if (successCaseFragment != null) 
		{
			transaction.hide(successCaseFragment);
		}
		if (commentFragment != null) 
		{
			transaction.hide(commentFragment);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.llSuccessCase:
				setTabSelection(SUCCESS_CASE);
				break;
			case R.id.llComment:
				setTabSelection(COMMENT);
				break;
			default:
				break;
		}
	}
	
	/**
	 * get member base info
	 * @param businessId
	 */
	private void getMemberBaseInfo(final String businessId)
	{
		new UiTask()
		{
			@Override
			public void onRun() 
			{
				GetMemberBaseInfoPost post = new GetMemberBaseInfoPost();
				// The business id is sent as the member uid.
				post.setUid(businessId);
				try 
				{
					baseInfoReturn = HttpUtils.getMemberBaseInfo(post);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() 
			{
				// Checked after the request, so an offline failure reports a network error instead
				// of the generic unknown error.
				if (!NetworkUtil.isNetworkAvailable()) 
				{
					Utils.showToast(BusinessInfoActivity.this,getString(R.string.error_code_message_network_exception));
					return;
				}

				if (null == baseInfoReturn) 
				{
					Utils.showToast(BusinessInfoActivity.this,getString(R.string.error_code_message_unknown));
					return;
				}

				// Only a successful result reaches setUIData; failures show the server's
				// code-based message.
				if (baseInfoReturn.getSuccess()) 
				{
					setUIData(baseInfoReturn);
				}
				else 
				{
					String message = ErrorMessageUtils.getErrorMessage(
							BusinessInfoActivity.this,baseInfoReturn.getResultCode(),
							baseInfoReturn.getResultMsg());
					Utils.showToast(BusinessInfoActivity.this, message);
				}
			}
		}.execute();
	}
	
	/**
	 * set ui data
	 * @param data
	 */
	private void setUIData(GetMemberBaseInfoReturn data)
	{
		// The avatar is requested only when a URL is present; otherwise the image view keeps its
		// layout default.
		if(!TextUtils.isEmpty(data.getData().getUserAvator()))
		{
			ImageLoader.getInstance().displayImage(data.getData().getUserAvator(),civBusiness,ImageLoadOptions.getNoneOptions(),ImageLoadOptions.getImageLoadigListener());
		}
		tvName.setText(data.getData().getUserName());
		// The user id gets an "ID:" prefix, e.g. id 42 shows as "ID:42".
		tvId.setText("ID:"+data.getData().getUserId());
		// The introduction text comes from the company profile field.
		tvInterduce.setText(data.getData().getCompanypProfile());
	}
}
