/*
 * Fragment that inflates recommand_fragment and shows a MyXListView backed by a
 * RecommandBusinessAdapter built from the host activity. Both pull gestures are enabled, but their
 * callbacks are empty, so nothing is reloaded by them; the click handler has only a default
 * branch.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.RecommandBusinessAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;

public class RecommandFragment extends Fragment implements View.OnClickListener {
	private MyXListView lvWorkLoadList;
	private RecommandBusinessAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment system attaches the returned view
		// to the container itself.
		View rootView = inflater.inflate(R.layout.recommand_fragment,
				container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		lvWorkLoadList = (MyXListView) view.findViewById(R.id.xlistview);

		// Enabling both gestures shows the pull indicators, but the empty callbacks below never
		// stop or reload them.
		lvWorkLoadList.setPullLoadEnable(true);
		lvWorkLoadList.setPullRefreshEnable(true);
		lvWorkLoadList.setXListViewListener(new MyXListView.IXListViewListener() {
			@Override
			public void onRefresh() {


			}

			@Override
			public void onLoadMore() {
				
			}
		});

		// getActivity() is set here because onCreateView runs only while the fragment is attached.
		adapter = new RecommandBusinessAdapter(getActivity());
		lvWorkLoadList.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
