/*
 * Inflates the slef_select_fragment layout as this fragment's view and hands the root to initView,
 * which leaves it unchanged; onClick and onResume add no behavior of their own.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.SelfSelectBusinessAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;

public class SelfSelectFragment extends Fragment implements View.OnClickListener {
    /**
     * Declared for the list and its adapter, but nothing in this class assigns them.
     */
    private SelfSelectBusinessAdapter adapter;

    private MyXListView lvWorkLoadList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slef_select_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View rootView) {
    }

    @Override
    public void onClick(View v) {
    }
}
