/*
 * Shows the user's messages in a pull-to-refresh list that also loads more rows automatically,
 * with rows drawn by CollectInfoListAdapter and data fetched by MessagePresenter. List gestures
 * call the presenter: refresh calls requestRefresh, and load-more calls requestMore with the last
 * row's time. Results come back through the View callbacks, which end the list's refresh or
 * load-more state and pass rows to the adapter. A refresh that fails while the list is empty puts
 * a no-data view in place, once. On destroy, any playing video and the adapter's audio are
 * stopped.
 */
package com.eldero.android.product.base.message.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.CollectInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.message.mvp.MessageConstract;
import com.eldero.android.product.base.message.mvp.MessagePresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity<MessageConstract.Presenter> implements MessageConstract.View {

    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;
    private CollectInfoListAdapter mListAdapter;

    /**
     * Stops media that rows may have started: every video player through the library's static
     * call, and audio through the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText("我的消息");

        // Pull-down refresh and automatic load-more on scroll are both enabled, and each is routed
        // to the presenter by the listeners below.
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new CollectInfoListAdapter(this);
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestRefresh();
            }
        });
        infoLv.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no rows there is no last time to page from, so the load-more state is ended
                // at once without a request.
                if (mListAdapter.getList().size() == 0) {
                    infoLv.onLoadMoreComplete();
                } else {
                    // The last row's time is the paging cursor: if the bottom row has time T,
                    // requestMore(T) asks for entries after T in the list's order.
                    InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                    String time = infoEntity.getTime();
                    presenter.requestMore(time);
                }
            }
        });
        infoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The clicked position is shifted down by one before indexing the adapter list, so
                // position 1 opens the first entry.
                ListIntentMethod.intentActivity(MessageActivity.this, mListAdapter.getList().get(position-1), "");
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for the info list and then starts a refresh; the refresh result arrives through
        // showRefreshList or showRefreshError.
        presenter.queryInfoList();
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // A successful page clears any earlier load-failed flag before the new rows are appended.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // The no-data view appears only when a failed refresh leaves nothing to show; rows that
        // are already loaded stay visible.
        if (mListAdapter.getList().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showMoreError() {
        // The list is marked as failed before its load-more state ends, so the footer can show the
        // failure.
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    public void showEmptyView() {
        if (infoLv.getEmptyView() != null) {
            return; // already in place from an earlier empty answer
        }
        // The view is inflated against infoLv without attaching it, then added as a sibling in
        // infoLv's parent; setEmptyView lets the list switch between the two by item count.
        final View emptyView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lpParams);
        TextView nodata_msg_tv = (TextView) emptyView.findViewById(R.id.nodata_msg_tv);
        nodata_msg_tv.setText(R.string.default_message_hint);
        ((ViewGroup) (infoLv.getParent())).addView(emptyView);
        infoLv.setEmptyView(emptyView);
    }
}
