/*
 * Shows the sub-columns of one column as tabs over a ViewPager, with each page built by
 * FragmentFactory from its entity. initData first shows the stored sub-columns, then fetches them.
 * Each non-empty list rebuilds the pager and the tabs. showNodataView shows the empty text only
 * while no adapter has been set.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/** The sub-columns of one column (cates.do) as tabs over pages, each page by FragmentFactory. */
public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String RESOURCE_ID = "RESOURCE_ID";
    @ViewInject(R.id.column_tl)
    private XTabLayout columnTl;
    @ViewInject(R.id.column_vp)
    private ViewPager columnVp;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    private String resourceId;

    public static ColumnMultiFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_multi_fragment;
    }

    @Override
    protected void initView() {
        // The empty string is used when the argument is missing.
        resourceId = getArguments().getString(RESOURCE_ID, "");
    }

    @Override
    protected void initData() {
        presenter.getCates(resourceId);
        presenter.requestCates(resourceId);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // A list can arrive after the fragment is no longer added. Such a list is dropped before
        // any view or fragment manager is touched.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
        // Each call sets a new adapter with fresh fragments, so a stored list followed by a
        // network list builds the pages twice. Pages and titles follow the list's order.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (ColumnEntity.ResourceEntity entity : list) {
            fragmentList.add(FragmentFactory.getfromClassify(entity));
            titleList.add(entity.getResourceName());
        }
        columnVp.setAdapter(new ColumnScrollAdapter(getChildFragmentManager(), fragmentList, titleList));
        columnTl.setxTabDisplayNum(4);
        columnTl.setupWithViewPager(columnVp);
        // More than four pages make the tab bar scrollable; for example, six sub-columns give
        // MODE_SCROLLABLE. Four or fewer pages stay fixed, which matches the display count of four
        // set above.
        columnTl.setTabMode(fragmentList.size() > 4 ? XTabLayout.MODE_SCROLLABLE : XTabLayout.MODE_FIXED);
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
    }

    @Override
    public void showNodataView() {
        progressBar.setVisibility(View.GONE);
        // A null adapter means no list was ever shown, so a failed fetch after a stored list keeps
        // the pages.
        if (columnVp.getAdapter() == null) {
            nodataTv.setVisibility(View.VISIBLE);
        }
    }
}
