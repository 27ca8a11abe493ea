/*
 * Shows subscription categories in a side list and the resources of the selected category in a
 * vertical RecyclerView, so the user can add resources to their subscriptions. The presenter
 * drives loading. initData asks for categories, showClassList selects the first one and asks for
 * its resources, and showResourceList fills the right-hand list. A tap on a category repeats the
 * resource query for it. An add button sends the request with the login id, and refreshItem
 * updates that row and posts a "subscribe" RxBus event for other screens.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {

    @ViewInject(R.id.subscribe_progressbar)
    private ProgressBar subscribe_progressbar;
    @ViewInject(R.id.subscribe_info_listview)
    private RecyclerView info_listview;
    @ViewInject(R.id.subscribe_classify_listview)
    private ListView classify_listview;
    @ViewInject(R.id.subscribe_nodata)
    private LinearLayout nodataLinear;

    private SubscribeClassifyAdapter classAdapter;
    private SubscribeListAdapter listAdapter;
    /**
     * Index of the highlighted category in classAdapter's list; it is used directly as a ListView
     * position, so no header offset applies.
     */
    private int choicePoi = 0;
    /**
     * Read from the launching intent; it is null if the activity was started without the LOGID_ID
     * extra.
     */
    private String loginId;
    private static final String LOGID_ID = "LOGID_ID";

    /**
     * Packs the login id under LOGID_ID so that initView can read it back.
     */
    public static void intent(Activity activity, String loginId) {
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID, loginId);
        intent.setClass(activity, SubscribeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_infolist;
    }

    @Override
    protected void initView() {
        // Must be read before the add-button listener below can fire, because that listener passes
        // loginId to the presenter.
        loginId = getIntent().getStringExtra(LOGID_ID);
        topTitleTv.setText(R.string.subscribe_title);
        classAdapter = new SubscribeClassifyAdapter(this);
        classify_listview.setAdapter(classAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        info_listview.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        info_listview.setItemAnimator(animator);
        listAdapter = new SubscribeListAdapter();
        info_listview.setAdapter(listAdapter);
        classify_listview.setOnItemClickListener((parent, view, position, id) -> {
            choicePoi = position;
            // Only queryBookcates is called here, not requestBookcates as in showClassList.
            presenter.queryBookcates(classAdapter.getClassList().get(choicePoi).getClassid());
            classAdapter.notifyChangeItem(choicePoi);
        });
        listAdapter.setListener(new SubscribeListAdapter.ListItemListener() {
            @Override
            public void OnItemClickListener(View view, int position) {

            }

            @Override
            public void OnAddBtnClick(String resourceId, int type, int position) {
                // The adapter position is passed through so the presenter can report back with
                // refreshItem or resetItem for the same row.
                presenter.requstAddCates(resourceId, loginId, type, position);
            }
        });
    }

    @Override
    protected void initData() {
        // Hidden again by showResourceList or showErrorView, whichever the presenter calls.
        subscribe_progressbar.setVisibility(View.VISIBLE);
        presenter.querySubClassify();
        presenter.requestSubClassify();
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {
        // Every new category list starts at the first entry: with three categories, index 0 is
        // highlighted and its classid is both queried and requested.
        choicePoi = 0;
        if (list != null && list.size() > 0) {
            classAdapter.notifyChanged(list, choicePoi);
            presenter.queryBookcates(list.get(choicePoi).getClassid());
            presenter.requestBookcates(list.get(choicePoi).getClassid());
        }
        // Runs even when the list is non-empty, to hide the progress bar. The empty state follows
        // the adapter's list, so a null or empty result leaves whatever categories the adapter
        // already held.
        showErrorView();
    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> list) {
        // Progress is hidden on any result, including an empty one.
        subscribe_progressbar.setVisibility(View.GONE);
        listAdapter.changeList(list);
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> list) {

    }

    @Override
    public void showErrorView() {
        subscribe_progressbar.setVisibility(View.GONE);
        if (classAdapter.getClassList().size() > 0) {
            nodataLinear.setVisibility(View.GONE);
        } else {
            nodataLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshItem(int position, int type) {
        listAdapter.changeItem(position, type);
        // SubscribeMyListActivity listens for this "subscribe" event and re-queries its list, so
        // an addition here shows up there.
        RxBus.getInstace().post("subscribe",null);
    }

    @Override
    public void resetItem(int position, int type) {
        // Called when the add request did not succeed, so the row goes back to its earlier state
        // instead of changing.
        listAdapter.reserItem(position, type);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showShort(msg);
    }
}
