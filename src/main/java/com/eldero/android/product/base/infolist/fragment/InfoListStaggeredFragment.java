/*
 * Shows the infos of one column in a grid that fills from the local cache first and then from the
 * network. The presenter pushes results back through the View callbacks. Scrolling to the last
 * cell asks for the next page, keyed on the last item shown. The loading and noMore flags make
 * sure only one page request runs at a time and that paging stops after an empty page.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/** The infos of one column as pictures in two columns; the next page loads at the end of the grid. */
public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {
    /**
     * Bundle keys that newInstance writes and initView reads back.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.search_rl)
    private View searchRl;
    @ViewInject(R.id.staggered_gv)
    private GridView gridView;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    private InfolistStaggeredAdapter mAdapter;
    private String resourceId;
    /**
     * loading stays true from a page request until showMoreInfoList or showMoreError clears it.
     * noMore is set by an empty page and cleared by every refresh.
     */
    private boolean loading, noMore;

    /**
     * isSearch is an int: 0 hides the search bar and any other value shows it.
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListStaggeredFragment fragment = new InfoListStaggeredFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        // The arguments come from newInstance, so create the fragment only that way.
        resourceId = getArguments().getString(RESOURCE_ID);
        searchRl.setVisibility(getArguments().getInt(IS_SEARCH, 0) == 0 ? View.GONE : View.VISIBLE);
        // The search opened from the bar is scoped to this column's resourceId.
        searchRl.setOnClickListener(v -> SearchInfoActivity.intent(getActivity(), resourceId));
        mAdapter = new InfolistStaggeredAdapter(getActivity());
        gridView.setAdapter(mAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All five tests must pass: the scroll has stopped, no page is in flight, paging
                // has not ended, the list is not empty, and the last visible cell is the last
                // item. For example, with 20 items the request fires only when
                // getLastVisiblePosition() returns 19.
                if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore && mAdapter.getCount() > 0
                        && view.getLastVisiblePosition() == mAdapter.getCount() - 1) {
                    loading = true;
                    // The last item's topId, orderId and time form the cursor for the next page.
                    // Type 2 marks a page request, while a refresh sends type 1.
                    InfoListEntity.InfoEntity last = mAdapter.getList().get(mAdapter.getCount() - 1);
                    presenter.requestMore(resourceId, String.valueOf(last.getTopId()), String.valueOf(last.getOrderId()), last.getTime(), 2, BaseConfig.LIST_COUNT);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The cached list is shown before the network refresh starts, so the grid is not blank
        // while the request runs. The refresh result later replaces the cached list.
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        // An empty cache leaves the progress bar visible until the refresh answers.
        if (list.size() > 0) {
            infoPb.setVisibility(View.GONE);
            mAdapter.notifyRefresh(list);
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // A refresh starts paging over, so an earlier empty page no longer blocks scrolling.
        noMore = false;
        mAdapter.notifyRefresh(list);
        // Reused here to hide the progress bar and to show the no-data text if the fresh list is
        // empty.
        showRefreshError();
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        loading = false;
        // An empty page ends paging until the next refresh. The adapter is still notified with the
        // empty list.
        noMore = list.size() == 0;
        if (noMore) {
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
        }
        mAdapter.notifyMore(list);
    }

    /**
     * This grid shows neither a banner nor a top message, so these callbacks do nothing.
     */
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showRefreshError() {
        infoPb.setVisibility(View.GONE);
        // The no-data text is shown only when the adapter holds no item.
        nodataTv.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMoreError() {
        // Only the flag is cleared, so the next idle scroll at the end retries the same page.
        loading = false;
    }

    @Override
    public void showTopMessage(String msg) {
    }
}
