/*
 * Shows a popup with year, month and day wheels that start from today and span ten years, and
 * passes the confirmed date as "year/month/day" text to a registered callback. The constructor
 * inflates the layout and builds the three lists and adapters at once. The wheels are chained:
 * finishing a year scroll rebuilds the months and then the days, finishing a month scroll rebuilds
 * the days, and a day scroll only records its index. mCurYearId, mCurMonthId and mCurDayId index
 * into yearList, monthList and dayList, and the confirm button reads the values at those indexes.
 */
package com.galtevio.goodcraftsman.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.view.WheelView.OnWheelScrollListener;
import com.galtevio.goodcraftsman.ui.view.WheelView.WheelView;
import com.galtevio.goodcraftsman.ui.view.WheelView.adapter.YMDAdapter;
import com.galtevio.goodcraftsman.utils.DateUtil;
import com.galtevio.goodcraftsman.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProjectYMDPickerPopWindow extends PopupWindow implements View.OnClickListener{


	/**
	 * Everything is built here, so the context must be able to inflate layouts and read raw
	 * resources.
	 */
	public ProjectYMDPickerPopWindow(Context context) {
		this.context = context;
		initWindow();
	}

	private void initWindow(){
		mInflater = LayoutInflater.from(context);
		dateView = mInflater.inflate(R.layout.address_wheel_picker, null);

		yearView = (WheelView) dateView.findViewById(R.id.year);
		monthView = (WheelView) dateView.findViewById(R.id.month);
		dayView = (WheelView) dateView.findViewById(R.id.day);

		btnConfig = (Button)dateView.findViewById(R.id.btn_config);
		btnCancle = (Button)dateView.findViewById(R.id.btn_cancle);
		btnConfig.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		initWheel();

	}

	private void initWheel(){
		address = FileUtil.readFromRaw(R.raw.address,context);
		//获取init状态所需要的数据
		yearList = getYearList();
		// getMonthList reads mCurYearId, which is 0 here, so months start at the current one, e.g.
		// Calendar.MONTH 9 gives "10", "11" and "12".
		monthList = getMonthList();
		// Days run from today to the month's last day, e.g. day 28 of a 31-day month gives 28 to
		// 31, so index 0 is today.
		dayList = getCurYMDayList(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
				DateUtil.GetDayNumofMonth(Integer.parseInt(yearList.get(mCurYearId)),
						Integer.parseInt(monthList.get(mCurMonthId))));

		yearAdapter = new YMDAdapter(context, yearList, 1);
		yearAdapter.setLabel("");
		yearView.setViewAdapter(yearAdapter);
		yearView.setCyclic(false);
		yearView.addScrollingListener(yearScrollListener);

		monthAdapter = new YMDAdapter(context, monthList, 2);
		monthAdapter.setLabel("");
		monthView.setViewAdapter(monthAdapter);
		monthView.setCyclic(false);
		monthView.addScrollingListener(monthScrollListener);

		dayAdapter = new YMDAdapter(context, dayList, 3);
		dayAdapter.setLabel("");
		dayView.setViewAdapter(dayAdapter);
		dayView.setCyclic(false);
		dayView.addScrollingListener(dayScrollListener);


		// Each wheel shows five rows at a time.
		yearView.setVisibleItems(5);
		monthView.setVisibleItems(5);
		dayView.setVisibleItems(5);

		setContentView(dateView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_config:
				// Joins the list values, not the indexes, with slashes; the lists hold plain
				// numbers, so there is no zero padding.
				String time = yearList.get(mCurYearId) + "/" + monthList.get(mCurMonthId)
						+ "/" + dayList.get(mCurDayId);
				// The callback runs before the popup closes and must have been registered through
				// RigisterTimeCallBack.
				timeCallBackInterface.setTime(time);
				dismiss();
				break;
			case R.id.btn_cancle:
				dismiss();
				break;
		}
	}

	public interface TimeCallBackInterface{
		public void setTime(String time);
	}

	public void RigisterTimeCallBack(TimeCallBackInterface timeCallBackInterface){
		this.timeCallBackInterface = timeCallBackInterface;
	}

	//获取包括当前year起的10年数据，用于设置滚动时间轮的数据
	private List<String> getYearList(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		List<String> list = new ArrayList<String>();
		// Ten entries with the current year first, so index 0 always means this year.
		for (int i = 0; i < 10; i ++){
			list.add(""+(year + i));
		}
		return list;
	}
	//今年取当前月份起到年底的月份，其他年份取全年12个月，用于设置滚动时间轮的数据
	private List<String> getMonthList(){
		List<String> list = new ArrayList<String>();
		// Calendar.MONTH counts from 0, so adding 1 starts the list at the current month and still
		// includes it.
		if (mCurYearId == 0){
			int curYearMonthNumber = Calendar.getInstance().get(Calendar.MONTH);
			for (int i = curYearMonthNumber + 1; i < 12 + 1; i ++){
				list.add(""+i);
			}
		}else {
			for (int i = 1; i < 12 + 1; i ++){
				list.add(""+i);
			}
		}
		return list;
	}

	//根据当前的年，月，判断日的取值范围。
	private List<String> getDayList(int maxDay){
		List<String> list = new ArrayList<String>();
		// Yields 1 up to maxDay inclusive; a maxDay of 0 gives an empty list.
		for (int i = 1; i < maxDay + 1; i ++){
			list.add("" + i);
		}
		return list;
	}
	//当初始化，当前年是今年当前月，日的范围的设置。时比较特殊
	private List<String> getCurYMDayList(int curDay, int maxDay){
		List<String> list = new ArrayList<String>();
		// Yields curDay up to maxDay inclusive, and an empty list when curDay is past maxDay.
		for (int i = curDay; i < maxDay + 1; i ++){
			list.add("" + i);
		}
		return list;
	}


	/**
	 * Rebuilds the month list for the year now at mCurYearId and pushes it into the adapter and
	 * wheel.
	 */
	private void setMonthChangeData(WheelView wheel){
		monthList = getMonthList();
		// Keeps the month index inside the list, which shrinks when the current year is picked
		// again, and moves the wheel to it so the month shown is the one confirmed.
		if (mCurMonthId >= monthList.size()){
			mCurMonthId = monthList.size() - 1;
		}
		monthAdapter.SetCurrItemId(mCurMonthId);
		monthAdapter.updataDataNotify(monthList);
		monthView.setViewAdapter(monthAdapter);
		monthView.setCurrentItem(mCurMonthId);
	}

	private void setDayChangeData(WheelView wheel){
		// Only the current year's first listed month, which is the current month, is cut down to
		// start at today.
		if (mCurYearId == 0 && mCurMonthId == 0){
			dayList = getCurYMDayList(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
					DateUtil.GetDayNumofMonth(Integer.parseInt(yearList.get(mCurYearId)),
							Integer.parseInt(monthList.get(mCurMonthId))));
		}else {
			dayList = getDayList(DateUtil.GetDayNumofMonth(Integer.parseInt(yearList.get(mCurYearId)),
					Integer.parseInt(monthList.get(mCurMonthId))));
		}

		// Clamps the day index, e.g. from day 31 down to a 30-day month, and moves the wheel to it.
		if (mCurDayId >= dayList.size()){
			mCurDayId = dayList.size() - 1;
		}
		dayAdapter.SetCurrItemId(mCurDayId);
		dayAdapter.updataDataNotify(dayList);
		dayView.setViewAdapter(dayAdapter);
		dayView.setCurrentItem(mCurDayId);
	}

	private LayoutInflater mInflater;
	private Context context;
	private View dateView;
	private String address;

	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;

	private List<String> yearList;
	private List<String> monthList;
	private List<String> dayList;
	private SimpleDateFormat simpleDateFormat;

	private Button btnConfig;
	private Button btnCancle;

	/**
	 * The chosen indexes of this picker's wheels; each picker keeps its own, so a start and an end
	 * date picker on one screen do not read each other's.
	 */
	private int mCurYearId = 0;
	private int mCurMonthId = 0;
	private int mCurDayId = 0;

	private YMDAdapter yearAdapter;
	private YMDAdapter monthAdapter;
	private YMDAdapter dayAdapter;


	/**
	 * Months are rebuilt before days because setDayChangeData reads monthList and mCurMonthId.
	 */
	OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			mCurYearId = wheel.getCurrentItem();
			yearAdapter.SetCurrItemId(mCurYearId);
			yearView.setViewAdapter(yearAdapter);
			setMonthChangeData(wheel);
			setDayChangeData(wheel);
		}

		@Override
		public void OnScrolling(WheelView wheel) {}
	};

	OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// A new month changes how many days apply, so the day list is rebuilt right after the
			// index is stored.
			mCurMonthId = wheel.getCurrentItem();
			monthAdapter.SetCurrItemId(mCurMonthId);
			monthView.setViewAdapter(monthAdapter);
			setDayChangeData(wheel);
		}

		@Override
		public void OnScrolling(WheelView wheel) {

		}

	};

	OnWheelScrollListener dayScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The day wheel feeds no other wheel, so it only records its index.
			mCurDayId = wheel.getCurrentItem();
			dayAdapter.SetCurrItemId(mCurDayId);
			dayView.setViewAdapter(dayAdapter);
		}

		@Override
		public void OnScrolling(WheelView wheel) {}
	};

	/**
	 * Null until RigisterTimeCallBack is called.
	 */
	private TimeCallBackInterface timeCallBackInterface;
}
