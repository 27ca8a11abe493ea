/*
 * Shows every column of one channel as a plain text list and opens the tapped column in
 * WrapFragmentActivity. The channel id comes from the arguments that newInstance sets. initData
 * first shows the stored columns, then asks for a network fetch; a successful fetch shows the list
 * again from storage. The columns field keeps the list behind the adapter, so a tap position maps
 * straight to its entity.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/** Every column of a channel (chancates.do) as one list; a tap opens the column in WrapFragmentActivity. */
public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String CHANNEL_ID = "CHANNEL_ID";
    @ViewInject(R.id.column_level_lv)
    private ListView levelLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    private String channelid;
    /**
     * Starts empty so that showNodataView can test it before any list arrives. showColumnList
     * replaces it by reference.
     */
    private List<ColumnEntity.ResourceEntity> columns = new ArrayList<>();

    public static ColumnLevelFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_level_fragment;
    }

    @Override
    protected void initView() {
        // A missing argument falls back to the empty string, which is then passed on as the
        // channel id.
        channelid = getArguments().getString(CHANNEL_ID, "");
        levelLv.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that come too close together are dropped, so one column is not opened twice.
            if (!DoubleClickUtils.isDoubleClick()) {
                WrapFragmentActivity.intent(getActivity(), columns.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        // The stored list is shown at once. The request that follows shows it again from storage
        // only if it succeeds.
        presenter.getAllcolInfo(channelid, "");
        presenter.requestAllcolUrl(channelid, "");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        progressBar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
        // Kept in the same order as names, so ListView position i is columns.get(i).
        columns = list;
        List<String> names = new ArrayList<>();
        for (ColumnEntity.ResourceEntity entity : list) {
            names.add(entity.getResourceName());
        }
        levelLv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
    }

    @Override
    public void showNodataView() {
        // The empty text appears only if no list has been shown yet, so a failed fetch after a
        // stored list leaves that list visible.
        if (columns.isEmpty()) {
            nodataTv.setVisibility(View.VISIBLE);
        }
    }
}
