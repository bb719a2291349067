/*
 * Shows ReleaseRequirementActivity's shared requirement list in a pull list with an info header
 * and a footer add button. Tapping that button opens RelyWorkLoadDetailActivity for the project.
 * The project id travels through the fragment arguments, and reflashData rebinds the adapter to
 * the shared list after it changes.
 */
package com.galtevio.goodcraftsman.ui.activity.project;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.ui.activity.project.adapter.WorkLoadAdapter;
import com.galtevio.goodcraftsman.ui.view.pullreflash.MyXListView;

public class RelyWorkLoadFragment extends Fragment implements View.OnClickListener {
    private MyXListView lvWorkLoadList;

    private WorkLoadAdapter adapter;

    private String projectId;

    /** The system recreates the fragment through this constructor; the project id is kept in its arguments. */
    public RelyWorkLoadFragment() {
    }

    /**
     * Sets both the field and the arguments; onCreateView reads the arguments, which is what a
     * recreated instance still has.
     */
    public RelyWorkLoadFragment(String projectId) {
        this.projectId = projectId;
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read again here because a fragment recreated through the empty constructor has only its
        // arguments, not the field.
        projectId = getArguments().getString("projectId");
        View rootView = inflater.inflate(R.layout.rely_work_fragment,
                container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        lvWorkLoadList = (MyXListView) view.findViewById(R.id.lvWorkLoad);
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

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headView = inflater.inflate(R.layout.work_load_info_header, null);
        View footView = inflater.inflate(R.layout.work_load_info_foot, null);
        // The header and the footer (with its add button) are added before setAdapter so that they are part of the list.
        lvWorkLoadList.addHeaderView(headView);
        lvWorkLoadList.addFooterView(footView);
        Button btnAdd = (Button) footView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        // The adapter gets the static list itself plus the project id, so entries added or pruned
        // elsewhere show up once reflashData is called.
        adapter = new WorkLoadAdapter(getActivity(), ReleaseRequirementActivity.measureRequestMentModel, projectId);
        lvWorkLoadList.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // Opens the detail screen with the project (its service list request sends it) and
                // no showType, so it is editable.
                Intent intent = new Intent(getActivity(), RelyWorkLoadDetailActivity.class);
                intent.putExtra("projectId", projectId);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Hands the adapter the same shared list again, so a pruning done by the detail screen's
     * haveNullData shows here once this is called.
     */
    public void reflashData() {
        adapter.reflaseData(ReleaseRequirementActivity.measureRequestMentModel);
    }
}
