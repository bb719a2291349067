/*
 * Shows the day-based work lines kept in the static list
 * ReleaseRequirementActivity.dayRequestMentModel as a MyListView with a header row. The width
 * passed to the constructor is stored in the arguments and read back in onCreateView. reflashData
 * hands the same shared list to the adapter again, and it relies on the adapter built in initView,
 * so it works only after onCreateView has run.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.DayLoadAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyListView;

public class RelyDayFragment extends Fragment {
	private MyListView lvDayLoadList;
	private DayLoadAdapter dayLoadAdapter;
	int screenWidth;
	/** The system recreates the fragment through this constructor; the width is kept in its arguments. */
	public RelyDayFragment() {
	}
	public RelyDayFragment(int width) {
		this.screenWidth = width;
		Bundle args = new Bundle();
		args.putInt("screenWidth", width);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read back from the arguments, which survive recreation, rather than from the field.
		screenWidth = getArguments().getInt("screenWidth");
		View rootView = inflater.inflate(R.layout.rely_day_fragment, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View view) {
		lvDayLoadList = (MyListView)view.findViewById(R.id.lvWorkLoad);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View headView = inflater.inflate(R.layout.day_load_info_header, null);
		inflater.inflate(R.layout.day_load_info_foot, null);
		lvDayLoadList.addHeaderView(headView);
		dayLoadAdapter = new DayLoadAdapter(getActivity(), ReleaseRequirementActivity.dayRequestMentModel);
		lvDayLoadList.setAdapter(dayLoadAdapter);
	}
	public void reflashData() {
		dayLoadAdapter.reflashData(ReleaseRequirementActivity.dayRequestMentModel);
	}
}
