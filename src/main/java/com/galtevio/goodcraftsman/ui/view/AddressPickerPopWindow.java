/*
 * A full-width popup with three wheels for choosing a province, a city and a county from address
 * JSON bundled as a raw resource. initWheel reads the whole file once into address; each wheel's
 * scroll-finish listener then reparses the lists below it for the current choice, resets the lower
 * indexes to 0 and calls markCurrent so every adapter sees all three indexes. Confirm joins the
 * three chosen names with commas and passes them to the callback set through
 * RigisterAddressCallBack, then dismisses; cancel only dismisses. Type "2" hides the county row,
 * but the county name is still appended.
 */
package com.galtevio.goodcraftsman.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.AddressAdapter;
import com.galtevio.goodcraftsman.ui.view.WheelView.OnWheelScrollListener;
import com.galtevio.goodcraftsman.ui.view.WheelView.WheelView;
import com.galtevio.goodcraftsman.utils.FileUtil;
import com.galtevio.goodcraftsman.utils.JSONParserFactory;

import java.text.SimpleDateFormat;
import java.util.List;

public class AddressPickerPopWindow extends PopupWindow implements
		View.OnClickListener {


	private Context context;
	private LayoutInflater mInflater;
	private SimpleDateFormat simpleDateFormat;

	private Button btnConfig, btnCancle;
	private WheelView provinceView, cityView, countyView;

	private View addressView;

	/**
	 * Rebuilt on scroll, so cityList always belongs to the current province and countyList to the
	 * current province-city pair.
	 */
	private List<String> provinceList, cityList, countyList;
	private AddressAdapter provinceAdapter, cityAdapter, countyAdapter;

	/**
	 * The raw JSON text, kept so each scroll can parse it again.
	 */
	private String address;// 地址，保存表格数据

	/** 记录表格中的省市县: this picker's own indexes, which its adapters highlight (SetCurrData). */
	private int mCurProvinceId = 0, mCurCityId = 0, mCurCountyId = 0;

	/** 县所在布局 */
	private RelativeLayout rlxian;

	/**
	 * Defaults to type "3", which shows all three wheels.
	 */
	public AddressPickerPopWindow(Context context) {
		super();

		// 默认为显示省级市和市三级
		this.context = context;
		this.type = "3";

		initWindow();
	}

	/**
	 * 2：隐藏县级 其他：显示省市县三级
	 * 
	 * @param context
	 * @param type
	 */
	public AddressPickerPopWindow(Context context, String type) {
		super();

		this.context = context;
		this.type = type;

		initWindow();
	}

	/**
	 * Must be set before initWindow reads it; a null type would throw at type.equals.
	 */
	private String type;

	private void initWindow() {

		mInflater = LayoutInflater.from(context);

		addressView = mInflater.inflate(R.layout.address_wheel_picker, null);

        // The layout ids year, month and day are reused here for the province, city and county
        // wheels.
        provinceView = (WheelView) addressView.findViewById(R.id.year);
        cityView = (WheelView) addressView.findViewById(R.id.month);
        countyView = (WheelView) addressView.findViewById(R.id.day);

		btnConfig = (Button) addressView.findViewById(R.id.btn_config);
		btnCancle = (Button) addressView.findViewById(R.id.btn_cancle);

		rlxian = (RelativeLayout) addressView.findViewById(R.id.rlxian);

		// Only "2" hides the county row; "3" and any other value show it.
		if (type.equals("2")) {
			rlxian.setVisibility(View.GONE);

		} else if (type.equals("3")) {
			rlxian.setVisibility(View.VISIBLE);

		} else {
			rlxian.setVisibility(View.VISIBLE);
		}

		// 注册按钮
		btnConfig.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

		// 初始化选项数据
		initWheel();
	}	

	private void initWheel() {

		address = FileUtil.readFromRaw(R.raw.address, context);
		provinceList = JSONParserFactory.getProvinceInfo(address);
		// The first city and county lists are fixed to the 北京市 entries, keyed as province, then
		// "province-city" joined with "-" as the scroll listeners do.
		cityList = JSONParserFactory.getCityInfo(address, "北京市");
		countyList = JSONParserFactory.getCountyInfo(address, "北京市-北京市");

		provinceAdapter = new AddressAdapter(context, provinceList, 1);
		provinceAdapter.setLabel("");
		provinceView.setViewAdapter(provinceAdapter);
		provinceView.setCyclic(false);
		provinceView.addScrollingListener(provinceScrollListener);

		cityAdapter = new AddressAdapter(context, cityList, 2);
		cityAdapter.setLabel("");
		cityView.setViewAdapter(cityAdapter);
		cityView.setCyclic(false);
		cityView.addScrollingListener(cityScrollListener);

		countyAdapter = new AddressAdapter(context, countyList, 3);
		countyAdapter.setLabel("");
		countyView.setViewAdapter(countyAdapter);
		countyView.setCyclic(false);
		countyView.addScrollingListener(countyScrollListener);

		// Each wheel shows five rows.
		provinceView.setVisibleItems(5);
		cityView.setVisibleItems(5);
		countyView.setVisibleItems(5);
		
		setContentView(addressView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // 设置弹出窗体可点击
        setFocusable(true);
	}
	
	/** 省滚动监听器 */
	OnWheelScrollListener provinceScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// A province change resets city and county to 0 and rebuilds both lower lists, e.g.
			// choosing province index 4 loads its cities, then the counties of
			// "province4-firstCity".
			mCurProvinceId = wheel.getCurrentItem();
			mCurCityId = 0;
			mCurCountyId = 0;

			provinceView.setCurrentItem(mCurProvinceId);
			provinceView.setViewAdapter(provinceAdapter);

			cityList = JSONParserFactory.getCityInfo(address,provinceList.get(mCurProvinceId));
			cityAdapter = new AddressAdapter(context, cityList, 2);
			cityView.setViewAdapter(cityAdapter);
			cityView.setCurrentItem(mCurCityId);

			countyList = JSONParserFactory.getCountyInfo(address,
					provinceList.get(mCurProvinceId) + "-"
							+ cityList.get(mCurCityId));
			countyAdapter = new AddressAdapter(context, countyList, 3);
			countyView.setViewAdapter(countyAdapter);
			countyView.setCurrentItem(mCurCountyId);
			markCurrent();
		}

		@Override
		public void OnScrolling(WheelView wheel) {

		}
	};

	/** 市滚动监听器 */
	OnWheelScrollListener cityScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the county list is rebuilt; the province index is kept.
			mCurCityId = wheel.getCurrentItem();
			mCurCountyId = 0;

			cityView.setViewAdapter(cityAdapter);

			countyList = JSONParserFactory.getCountyInfo(address,
					provinceList.get(mCurProvinceId) + "-"
							+ cityList.get(mCurCityId));
			countyAdapter = new AddressAdapter(context, countyList, 3);
			countyView.setViewAdapter(countyAdapter);
			countyView.setCurrentItem(mCurCountyId);

			markCurrent();
		}

		@Override
		public void OnScrolling(WheelView wheel) {

		}
	};

	/** 县滚动监听器 */
	OnWheelScrollListener countyScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

			// Only the county index changes; no list is reloaded.
			mCurCountyId = wheel.getCurrentItem();
			countyView.setViewAdapter(countyAdapter);

			markCurrent();
		}

		@Override
		public void OnScrolling(WheelView wheel) {

		}
	};

	/**
	 * Gives all three adapters the same index triple so each can mark its selected row.
	 */
	private void markCurrent() {
		provinceAdapter.SetCurrData(mCurProvinceId, mCurCityId, mCurCountyId);
		cityAdapter.SetCurrData(mCurProvinceId, mCurCityId, mCurCountyId);
		countyAdapter.SetCurrData(mCurProvinceId, mCurCityId, mCurCountyId);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_config:

			// The selected indices belong to this popup; each stays inside the list it picks from.
			String address = provinceList.get(mCurProvinceId) + ","
					+ cityList.get(mCurCityId) + ","
					+ countyList.get(mCurCountyId);

			// The callback must be registered first; otherwise this call on a null field throws.
			addressCallBackInterface.addressCallBackInterface(address);

			// Dismisses only after the callback has received the address.
			dismiss();

			break;

		case R.id.btn_cancle:

			dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 地址回调函数
	 * 
	 * @param addressCallBackInterface
	 */
	public void RigisterAddressCallBack(
			AddressCallBackInterface addressCallBackInterface) {
		// Keeps just one listener; a later call replaces the earlier one.
		this.addressCallBackInterface = addressCallBackInterface;
	}

	/** 主页面回调接口 */
	private AddressCallBackInterface addressCallBackInterface;

	/**
	 * Receives a "province,city,county" string of names.
	 */
	public interface AddressCallBackInterface {
		void addressCallBackInterface(String address);
	}

}
