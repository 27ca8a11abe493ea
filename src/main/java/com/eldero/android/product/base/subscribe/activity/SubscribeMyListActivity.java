/*
 * Lists the user's subscribed resources and lets them open, pin or remove each one. initData
 * queries the list and requests resources with an empty class id. A non-empty showResourceList
 * result then triggers requestMyCateslist, whose result showMyList puts in the adapter. A long
 * press stores the row index in poi and opens a dialog, and the presenter's refreshItem or
 * resetItem callbacks close that dialog, with refreshItem removing row poi. The list is queried
 * again whenever SubscribeListActivity posts a "subscribe" RxBus event.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeMyListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {

    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;
    /**
     * Positions reported by this list are one higher than adapter indexes, which is why both item
     * listeners subtract 1.
     */
    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listview;
    @ViewInject(R.id.my_subscribe_add)
    private TextView addTv;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodatalayout;

    private SubscribeMyListAdapter mAdapter;
    private String loginId;
    /**
     * The most recently opened dialog; refreshItem and resetItem dismiss it, so they assume
     * showDialog has already run.
     */
    private AlertDialog mAlertDialog;
    /**
     * Adapter index of the long-pressed row; refreshItem removes this index and ignores its own
     * position argument.
     */
    private int poi;
    private static final String LOGID_ID = "LOGID_ID";

    public static void intent(Activity activity, String loginId) {
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID, loginId);
        intent.setClass(activity, SubscribeMyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        mToolbar.inflateMenu(R.menu.menu_subscribe);
        // Every menu item click is consumed, but only subscribe_add opens the category screen.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.subscribe_add) {
                SubscribeListActivity.intent(this, loginId);
            }
            return true;
        });
        // Posted so the lookup runs after the toolbar has handled the inflated menu; if the item
        // view still isn't found, no listener is set.
        new Handler().post(() -> {
            View add = mToolbar.findViewById(R.id.subscribe_add);
            if (add != null) {
                add.setOnLongClickListener(v -> false);
            }
        });
        topTitleTv.setText(R.string.subscribe_my_title);
        progressBar.setVisibility(View.VISIBLE);
        // The whole list comes from one request, so paging and pull-to-refresh are turned off.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(false);
        mAdapter = new SubscribeMyListAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemLongClickListener((parent, view, position, id) -> {
            // A long press reported at position 3 selects adapter index 2.
            poi = position - 1;
            showDialog(mAdapter.getList().get(poi));
            return true;
        });
        listview.setOnItemClickListener((parent, view, position, id) -> {
            SubscribeEntity.ResourceBean entity = mAdapter.getList().get(position - 1);
            // Copies the subscribed resource's fields into the column entity type that
            // WrapFragmentActivity opens.
            ColumnEntity.ResourceEntity resourceEntity = new ColumnEntity.ResourceEntity();
            resourceEntity.setResourceId(entity.getResourceid());
            resourceEntity.setResourceName(entity.getResourcename());
            resourceEntity.setResourceType(entity.getResourcetype());
            resourceEntity.setCommonType(entity.getCommontype());
            resourceEntity.setHudongType(entity.getHudongtype());
            resourceEntity.setHudongUrl(entity.getHudongurl());
            resourceEntity.setIslogin(entity.getIslogin());
            resourceEntity.setBannerid(entity.getBannerid());
            resourceEntity.setWeibotype(entity.getWeibotype());
            resourceEntity.setIssearch(Integer.valueOf(entity.getIssearch()));
            WrapFragmentActivity.intent(this, resourceEntity);
        });
        addTv.setOnClickListener(view -> {
            SubscribeListActivity.intent(this, loginId);
        });
    }

    @Override
    protected void initData() {
        presenter.queryMycates();
        // An empty class id is passed here, unlike SubscribeListActivity, which passes a
        // category's classid.
        presenter.requestBookcates("");
        RxBus.getInstace().toObservable("subscribe")
                .compose(this.bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    presenter.queryMycates();
                });
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> classList) {

    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> list) {
        // Only a non-empty resource result goes on to request the user's own list; otherwise the
        // empty state is shown at once.
        if (list != null && list.size() > 0) {
            presenter.requestMyCateslist(loginId);
        } else {
            showErrorView();
        }
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> list) {
        mAdapter.notifyChanged(list);
        showErrorView();
    }

    @Override
    public void showErrorView() {
        progressBar.setVisibility(View.GONE);
        // The empty-state layout follows the adapter's current list, so it also appears after the
        // last row is removed.
        if (mAdapter.getList().size() > 0) {
            nodatalayout.setVisibility(View.GONE);
        } else {
            nodatalayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshItem(int position, int type) {
        mAlertDialog.dismiss();
        // Removes the row captured by the long press, then redraws and rechecks the empty state.
        mAdapter.getList().remove(poi);
        mAdapter.notifyDataSetChanged();
        showErrorView();
    }

    @Override
    public void resetItem(int position, int type) {
        mAlertDialog.dismiss();
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    private void showDialog(SubscribeEntity.ResourceBean entity) {

        // A new dialog is built on each long press and replaces the field used by the callbacks
        // above.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();
        // The window's content, gravity and width are set after show(), replacing the builder's
        // default layout.
        mAlertDialog.show();
        if (window != null) {
            window.setContentView(R.layout.subscribe_dialog);
            window.setGravity(Gravity.CENTER);
            // Clears the flag that stops this window from interacting with the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager windowManager = SubscribeMyListActivity.this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog takes 85% of the screen width: 1080 px gives 918 px.
            lp.width = (int) (dm.widthPixels * 0.85);
            window.setAttributes(lp);
            TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
            TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
            TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
            ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
            titleName.setText(entity.getResourcename());
            // A non-zero topid marks a pinned item, so the button offers to unpin it, and the
            // click below passes false to stickItem.
            if (entity.getTopid() != 0) {
                stick.setText(R.string.subscribe_top_cancle);
            } else {
                stick.setText(R.string.subscribe_top);
            }
            stick.setOnClickListener(view -> {
                if (entity.getTopid() != 0) {
                    presenter.stickItem(entity.getResourceid(), false);
                } else {
                    presenter.stickItem(entity.getResourceid(), true);
                }
                // The list is re-queried and the dialog closed right after the request, without
                // waiting for any stickItem result.
                presenter.queryMycates();
                mAlertDialog.dismiss();
            });
            cancle.setOnClickListener(view -> {
                // While the removal is pending, touching outside no longer closes the dialog and
                // the progress bar shows; the presenter's refreshItem or resetItem then dismisses
                // it.
                mAlertDialog.setCanceledOnTouchOutside(false);
                progress.setVisibility(View.VISIBLE);
                presenter.requstAddCates(entity.getResourceid(), loginId, 2, poi);
            });
        }
    }
}
