/*
 * Shows the infos of one column as a list that can be refreshed and paged. When the page first
 * becomes visible, it shows the stored infos and requests the newest page. Pull-to-refresh repeats
 * that request, and reaching the end asks for more after the last info shown. The presenter
 * answers through the show methods, which keep the progress bar, the empty text and the list's
 * refresh and load states in step with the adapter. Hiding the page stops video and audio.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.CollectInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/** The infos of one column as a list: local first, then infolist; pull to refresh, more by the last info. */
public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.search_rl)
    private View searchRl;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    private CollectInfoListAdapter mListAdapter;
    private String resourceId;

    /** commontype: the column's list kind, every one but 2, 3 and 4 shows as this list. */
    public static InfoListFragment newInstance(String resourceId, String commontype, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        resourceId = getArguments().getString(RESOURCE_ID);
        // The search bar shows for any non-zero IS_SEARCH, such as 1; 0 or a missing value hides
        // it.
        searchRl.setVisibility(getArguments().getInt(IS_SEARCH, 0) == 0 ? View.GONE : View.VISIBLE);
        // Search is limited to this column's id.
        searchRl.setOnClickListener(v -> SearchInfoActivity.intent(getActivity(), resourceId));
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new CollectInfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // A refresh asks again for the first BaseConfig.LIST_COUNT infos; showRefreshList then
        // replaces the adapter's list with the result.
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        infoLv.setOnLoadListener(() -> {
            // Paging needs a last item to continue from. With an empty list, the load is ended at
            // once so the footer does not stay busy.
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity entity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                // The last info's top id, order id and time mark where the next page starts; the 2
                // is passed as it stands.
                presenter.requestMore(resourceId, String.valueOf(entity.getTopId()), String.valueOf(entity.getOrderId()), entity.getTime(), 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count header rows, so the header count is subtracted; with one
            // header, position 1 is the first info. Positions outside the adapter, such as the
            // footer, are ignored.
            int index = position - infoLv.getHeaderViewsCount();
            if (!DoubleClickUtils.isDoubleClick() && index >= 0 && index < mListAdapter.getCount()) {
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(index), "");
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays until showState hides it, which happens when stored or fetched
        // infos or a refresh error arrive.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Stored infos come first for a quick display; the network answer then replaces them.
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
        // Releases the players so media does not keep playing on a hidden page.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    private void showState(boolean hasInfo) {
        // Whenever the device is offline, each state update also shows the network error toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(hasInfo ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        // An empty stored list changes nothing, so the progress bar stays until the network answer
        // arrives.
        if (list.size() > 0) {
            showState(true);
            mListAdapter.notifyRefresh(list);
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // Ends both the refresh and any pending load-more, so neither indicator stays open.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(list);
        // The empty text shows only when the replaced list is empty.
        showState(mListAdapter.getCount() > 0);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // An empty page means there is nothing more: a toast appears, and the footer is marked
        // with setLoadFailed(true).
        if (list.size() == 0) {
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
        }
        infoLv.setLoadFailed(list.size() == 0);
        infoLv.onLoadMoreComplete();
        // Appends the new infos to the list already shown.
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showRefreshError() {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        // A failed refresh keeps whatever is shown and shows the empty text only when the list is
        // empty.
        showState(mListAdapter.getCount() > 0);
    }

    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        // The prompt hides itself two seconds after it appears.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
