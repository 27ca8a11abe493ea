/*
 * Lists the sub-columns of one column, each as a header row with a "more" link, followed by a
 * block of its newest infos fetched for that sub-column. initData reads the stored sub-columns,
 * then requests them. Every non-empty list rebuilds the whole layout and starts one info request
 * per sub-column. Subclasses change how the infos look through the protected hooks infoUrl and
 * infoView. The newInstance helpers share withId to set the id argument.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * The sub-columns of a column (cates.do), each under its title with its newest infos; "more" opens the
 * sub-column in WrapFragmentActivity and an info opens by its type.
 */
public class ColumnInfoListFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String RESOURCE_ID = "RESOURCE_ID";
    @ViewInject(R.id.columninfo_ll)
    private LinearLayout columnLl;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    /**
     * One model serves every per-sub-column info request.
     */
    private InfoListModel infoModel = new InfoListModel();

    public static ColumnInfoListFragment newInstance(String resourceId) {
        return withId(new ColumnInfoListFragment(), resourceId);
    }

    /**
     * Generic so that each subclass gets its own type back from the same argument setup.
     */
    static <F extends ColumnInfoListFragment> F withId(F fragment, String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_info_fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // There is no default here, so a missing argument passes null to the presenter.
        String resourceId = getArguments().getString(RESOURCE_ID);
        presenter.getCates(resourceId);
        presenter.requestCates(resourceId);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    /** infolist: the column's first COLUMNWITH_LIST_COUNT infos. */
    protected String infoUrl(String resourceId) {
        // Page 1 with BaseConfig.COLUMNWITH_LIST_COUNT rows. Subclasses override this to fetch a
        // different list.
        return BaseRequestUrl.getInstance().getIndexColumnUrlInfo(resourceId, "", "", "", "", 1, BaseConfig.COLUMNWITH_LIST_COUNT);
    }

    /**
     * Default row: the title, plus a formatted time when the time string is not empty. The string
     * is parsed as a long before formatting.
     */
    protected View infoView(InfoListEntity.InfoEntity info, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_titletime, parent, false);
        ((TextView) view.findViewById(R.id.infolist_item_title)).setText(info.getInfotitle());
        if (!StringUtils.isEmpty(info.getTime())) {
            ((TextView) view.findViewById(R.id.infolist_item_time)).setText(TimeUtils.formatDate2(Long.parseLong(info.getTime())));
        }
        return view;
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // Both the stored and the fetched sub-column lists can arrive after the fragment leaves;
        // such calls are dropped before any view work.
        if (!isAdded()) {
            return;
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
        // Cleared first because the stored list and then the network list can both arrive, and
        // each call rebuilds every header and every info block.
        columnLl.removeAllViews();
        for (ColumnEntity.ResourceEntity column : list) {
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_column_more, columnLl, false);
            ((TextView) head.findViewById(R.id.class_title)).setText(column.getResourceName());
            // Tapping "more" opens this sub-column's own page; taps that come too close together
            // are dropped.
            head.findViewById(R.id.class_more).setOnClickListener(v -> {
                if (!DoubleClickUtils.isDoubleClick()) {
                    WrapFragmentActivity.intent(getActivity(), column);
                }
            });
            // Each sub-column gets its own container, added right after its header. Late info
            // answers therefore land under the right title, whatever order they return in.
            LinearLayout infos = new LinearLayout(getActivity());
            infos.setOrientation(LinearLayout.VERTICAL);
            columnLl.addView(head);
            columnLl.addView(infos);
            // One request per sub-column, each sent without waiting for the previous one; three
            // sub-columns start three requests in a row.
            infoModel.request(infoUrl(column.getResourceId()), InfoListEntity.KIND_LIST, new InfoListConstract.RequestDataCallback() {
                @Override
                public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
                    // Rows are skipped when the fragment is no longer added, since they need
                    // getActivity.
                    if (!isAdded()) {
                        return;
                    }
                    for (InfoListEntity.InfoEntity info : infoList) {
                        View row = infoView(info, infos);
                        // Each row opens its info through ListIntentMethod, passing an empty third
                        // argument.
                        row.setOnClickListener(v -> {
                            if (!DoubleClickUtils.isDoubleClick()) {
                                ListIntentMethod.intentActivity(getActivity(), info, "");
                            }
                        });
                        infos.addView(row);
                    }
                }

                // A failed info request leaves its block empty under the header.
                @Override
                public void requestFailed(String msg) {
                }
            });
        }
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
    }

    @Override
    public void showNodataView() {
        infoPb.setVisibility(View.GONE);
        // A child count of 0 means no header was ever added, so a failure after a shown list keeps
        // that list.
        if (columnLl.getChildCount() == 0) {
            nodataTv.setVisibility(View.VISIBLE);
        }
    }
}
