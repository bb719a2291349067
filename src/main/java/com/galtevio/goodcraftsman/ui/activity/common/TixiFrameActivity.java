/*
 * Pairs a list of craftsman kinds fetched from the server with a WebView whose page depends on the
 * chosen tab and kind. onCreate reads the title, base URL and data code from the intent, clears
 * the static selection, builds the views, then starts the fetch. When the fetch succeeds the first
 * kind is selected and the page loads. Tab clicks and list item clicks each rebuild the URL from
 * the base URL, curType and mySelectType and reload it. The Back key steps back through the page
 * history and closes the screen when there is none.
 */
package com.galtevio.goodcraftsman.ui.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.okhttp.model.GetDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetDataReturn;
import com.galtevio.goodcraftsman.thread.UiTask;
import com.galtevio.goodcraftsman.ui.BaseActivity;
import com.galtevio.goodcraftsman.ui.activity.common.adapter.TixiTypeAdapter;
import com.galtevio.goodcraftsman.utils.ErrorMessageUtils;
import com.galtevio.goodcraftsman.utils.HttpUtils;
import com.galtevio.goodcraftsman.utils.NetworkUtil;
import com.galtevio.goodcraftsman.utils.Utils;

public class TixiFrameActivity extends BaseActivity implements View.OnClickListener
{
	private ListView lvCraftsmanType;
	private TextView tvgongzhuang;
	private TextView tvjiazhuang;
	private View vline1;
	private View vline2;
	private WebView mWebView;
	private String myBaseUrl;
	private String title;
	/**
	 * "1" when the tvgongzhuang tab is chosen, "2" for tvjiazhuang; sent as the type query
	 * parameter.
	 */
	private String curType = "1";
	/**
	 * Static, so it is shared by every instance and must be reset in onCreate; sent as kindofwork,
	 * e.g. base B, type "1", kind K gives "B?type=1&kindofwork=K".
	 */
	public static String mySelectType;
	private String dataType;
	/**
	 * Starts as an empty result so the adapter can be built before the fetch; if the request
	 * throws, the field keeps its previous value.
	 */
	private GetDataReturn dataReturn = new GetDataReturn();
	private TixiTypeAdapter tixiAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixi_frame_activity);
		title = this.getIntent().getStringExtra("mWebTitle");
		myBaseUrl = this.getIntent().getStringExtra("mWebUrl");
		dataType = this.getIntent().getStringExtra("dataType");
		// Clears any selection a previous instance left in the static field.
		mySelectType = "";
		initView();
		// Must follow initView, since the fetch's UI step uses tixiAdapter and mWebView.
		getType();
	}
	
	private void initView()
	{
		if(!TextUtils.isEmpty(title))
		{
			setTitle(title);
		}
		else
		{
			setTitle("");
		}
		tvgongzhuang = (TextView)findViewById(R.id.tvgongzhuang);
		tvjiazhuang = (TextView)findViewById(R.id.tvjiazhuang);
		lvCraftsmanType = (ListView)findViewById(R.id.lvCraftsmanType);
		vline1 = (View)findViewById(R.id.vline1);
		vline2 = (View)findViewById(R.id.vline2);
		mWebView = (WebView)findViewById(R.id.web_view);
		
		vline1.setVisibility(View.VISIBLE);
		vline2.setVisibility(View.INVISIBLE);
		
		// The adapter starts with the empty initial data; the fetch hands it the real list through
		// reflashData.
		tixiAdapter = new TixiTypeAdapter(TixiFrameActivity.this,dataReturn.getData(),mySelectType);
		lvCraftsmanType.setAdapter(tixiAdapter);
		
		tvgongzhuang.setOnClickListener(this);
		tvjiazhuang.setOnClickListener(this);
		
		lvCraftsmanType.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
			{
				// Picking a kind stores its name, lets the adapter mark it, and reloads the page
				// for the current tab with that kind.
				mySelectType = dataReturn.getData().get(position).getName();
				tixiAdapter.reflashData(dataReturn.getData(),mySelectType);
				showWeb(myBaseUrl+"?type="+curType+"&kindofwork="+mySelectType);
			}
		});
		
		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 指定支持JavaScript脚本
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode lets the page lay out at its own width and start zoomed
		// out to fit the screen.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	/**
	 * web
	 * @param mWebUrl
	 */
	private void showWeb(String mWebUrl)
	{
		// Empty URLs are ignored; history is cleared before each new load, so Back only walks
		// pages opened within the current selection.
		if (!TextUtils.isEmpty(mWebUrl)) 
		{
			mWebView.clearHistory();
			mWebView.loadUrl(mWebUrl);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back goes back in the page history, or finishes the activity when there is none; every
		// other key is left to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode, event);
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) 
		{
			mWebView.goBack();
		} 
		else 
		{
			TixiFrameActivity.this.finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) 
	{
		// Switching tabs changes only the type and the underline; the kind chosen in the list is
		// kept in the new URL.
		switch(v.getId())
		{
			case R.id.tvgongzhuang:
				curType = "1";
				vline1.setVisibility(View.VISIBLE);
				vline2.setVisibility(View.INVISIBLE);
				showWeb(myBaseUrl+"?type="+curType+"&kindofwork="+mySelectType);
				break;
			case R.id.tvjiazhuang:
				curType = "2";
				vline1.setVisibility(View.INVISIBLE);
				vline2.setVisibility(View.VISIBLE);
				showWeb(myBaseUrl+"?type="+curType+"&kindofwork="+mySelectType);
				break;
			default:
				break;
		}
	}
	
	/**
	 * get craftsman type
	 */
	private void getType()
	{
		// onRun builds the request with the intent's data code and calls the server; onUiRun then
		// checks network, null result and success flag in that order.
		new UiTask()
		{
			@Override
			public void onRun() 
			{
				GetDataPost post = new GetDataPost();
				post.setCode(dataType);
				try 
				{
					dataReturn = HttpUtils.GetData(post);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onUiRun() 
			{
				// Checked after the request, so an offline failure shows the network message
				// instead of the generic unknown error.
				if (!NetworkUtil.isNetworkAvailable()) 
				{
					Utils.showToast(TixiFrameActivity.this,getString(R.string.error_code_message_network_exception));
					return;
				}

				if (null == dataReturn) 
				{
					Utils.showToast(TixiFrameActivity.this,getString(R.string.error_code_message_unknown));
					return;
				}

				if (dataReturn.getSuccess()) 
				{
					// With an empty list mySelectType stays "", so the URL ends in "kindofwork="
					// with no value.
					if(dataReturn.getData().size() > 0)
					{
						mySelectType = dataReturn.getData().get(0).getName();
					}
					showWeb(myBaseUrl+"?type="+curType+"&kindofwork="+mySelectType);
					tixiAdapter.reflashData(dataReturn.getData(),mySelectType);
				} 
				else 
				{
					// The toast text is chosen from the server's result code, with its message
					// passed along.
					String message = ErrorMessageUtils.getErrorMessage(
							TixiFrameActivity.this, dataReturn.getResultCode(),
							dataReturn.getResultMsg());
					Utils.showToast(TixiFrameActivity.this, message);
				}
			}
		}.execute();
	}
}
