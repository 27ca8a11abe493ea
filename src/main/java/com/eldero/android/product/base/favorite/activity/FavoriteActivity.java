/*
 * Shows the user's favorites in a SingleLayoutListView with paging and pull-to-refresh turned off.
 * Each onResume asks the presenter for the list again. showList and showEmptyView are the View
 * side of the contract, and both refill the CollectInfoListAdapter. A tapped row is opened through
 * ListIntentMethod with the adapter's matching entry.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.mvp.FavoriteConstract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenter;
import com.eldero.android.product.base.infolist.adapter.CollectInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description:我的收藏页
 */
public class FavoriteActivity extends BaseActivity<FavoriteConstract.Presenter> implements FavoriteConstract.View {


    @ViewInject(R.id.infolist)
    private SingleLayoutListView mListView;
    private CollectInfoListAdapter mListAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not once in initData, means that coming back from a screen
        // opened from this list loads it again.
        presenter.queryList();
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.favorite_title);
        // Load-more, auto load-more and refresh are all turned off, so the only loading path is
        // the presenter query on resume.
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new CollectInfoListAdapter(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // One is subtracted from the clicked position because the list view counts one row
            // ahead of the adapter, so position 1 opens adapter entry 0.
            ListIntentMethod.intentActivity(this,mListAdapter.getList().get(position - 1),"");
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();
    }


    @Override
    public void showList(List<InfoListEntity.InfoEntity> list) {
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showEmptyView() {
        // The adapter is cleared first, so rows from an earlier result do not stay on screen once
        // the list becomes empty.
        mListAdapter.notifyRefresh(new ArrayList<>());
        if (mListView.getEmptyView() != null) {
            return; // already in place from an earlier empty list
        }
        // mListView is passed as parent only for layout inflation. The view is then added to the
        // list's parent and registered as its empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg, mListView, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);
    }
}
