/*
 * Shows a column's resources as a three-level tree in an ExpandableListView. initData reads the
 * column id from the arguments and asks the presenter for data, and the presenter answers through
 * showColumnList, which swaps in the three lists and hands them to the adapter built in initView.
 * Clicking a top-level row either toggles it or opens that entry in WrapFragmentActivity.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.njjy.adapter.GKMLListAdapter;
import com.eldero.android.product.base.njjy.mvp.GKMLActivityPresenter;
import com.eldero.android.product.base.njjy.mvp.GKMLActivtyContract;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class GKMLNewFragment extends BaseFragment<GKMLActivtyContract.Presenter> implements GKMLActivtyContract.View {

    public static final String COLUMN_ID = "COLUMN_ID";
    @ViewInject(R.id.gkml_list)
    private ExpandableListView gkml_list;
    /**
     * The three lists are read by the same group position, so they must keep equal lengths for the
     * click handler to index them together.
     */
    private List<ColumnEntity.ResourceEntity> fristList = new ArrayList<>();
    private List<List<ColumnEntity.ResourceEntity>> secondListAll = new ArrayList<>();
    private List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll = new ArrayList<>();
    private GKMLListAdapter adapter;
    private String id;

    public static GKMLNewFragment newInstance(String id) {
        GKMLNewFragment fragment = new GKMLNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COLUMN_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new GKMLActivityPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.gkml_activity;
    }

    @Override
    protected void initView() {
        // The adapter starts with the empty lists, and the listener reads the fields on each
        // click, so it sees the lists that showColumnList puts in.
        adapter = new GKMLListAdapter(fristList, secondListAll, thirdListAll, getActivity());
        gkml_list.setAdapter(adapter);
        gkml_list.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // A group toggles only when it has children and its inventtype is not "206". A group
            // with no children, or a "206" group with children, opens as a page instead.
            if (secondListAll.get(groupPosition).size() != 0&&!fristList.get(groupPosition).getInventtype().equals("206")) {
                if (gkml_list.isGroupExpanded(groupPosition)) {
                    gkml_list.collapseGroup(groupPosition);
                } else {
                    gkml_list.expandGroup(groupPosition);
                }
            } else{
                if(!DoubleClickUtils.isDoubleClick()){
                    WrapFragmentActivity.intent(getActivity(),fristList.get(groupPosition));
                }
            }
            // Returning true consumes the click, so the list's own expand handling does not also
            // run.
            return true;
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument falls back to an empty id, which the isEmpty check skips, so no
            // request is made.
            id = bundle.getString(COLUMN_ID, "");
            if (!StringUtils.isEmpty(id)) {
                presenter.getAllcolInfo(id);
            }
        }

    }


    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> fristList, List<List<ColumnEntity.ResourceEntity>> secondListAll, List<List<List<ColumnEntity.ResourceEntity>>> thirdListAll) {
        // The adapter must already exist here, because dataChange is called on it.
        this.fristList = fristList;
        this.secondListAll = secondListAll;
        this.thirdListAll = thirdListAll;
        adapter.dataChange(fristList, secondListAll, thirdListAll);
    }
}
