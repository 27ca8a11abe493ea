/*
 * Shows and saves the user's settings: a push notification toggle, a save-traffic toggle, a
 * three-way font size choice, cache size and clearing, and logout. initView reads the saved flags
 * from SPUtils to draw the toggle icons and font buttons, and registers this activity as the click
 * listener. initData subscribes to the "push" RxBus event and starts the cache size computation.
 * onClick sends each control to a helper that writes SPUtils and redraws. Turning push on finishes
 * in XGPushManager's callback, which posts to MyHandle; turning it off finishes when the "push"
 * event arrives.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.NavigationConstract;
import com.eldero.android.product.application.mvp.NavigationModel;
import com.eldero.android.product.base.njjy.listener.ListenerManager;
import com.eldero.android.product.base.njjy.mvp.UserBlf;
import com.eldero.android.product.base.njjy.mvp.UserEntity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.push_chooseimg)
    private ImageView push_bg;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflow_bg;
    @ViewInject(R.id.xiao)
    private TextView xiao;
    @ViewInject(R.id.zhong)
    private TextView zhong;
    @ViewInject(R.id.da)
    private TextView da;
    @ViewInject(R.id.login_out_btn)
    private Button login_out_btn;
    @ViewInject(R.id.login_out_rel)
    private RelativeLayout login_out_rel;

    @ViewInject(R.id.clear_cache_rl)
    private RelativeLayout clearRl;
    @ViewInject(R.id.cache_size_tv)
    private TextView sizeTv;

    /**
     * Created in initData, so initCache and clearCache can only run after initData.
     */
    private NavigationModel mNavigationModel;
    /**
     * Created only by the cache-clear click, so it is still null during the first size computation
     * at startup.
     */
    private ProgressDialog computePd;

    private UserBlf userBlf;
    private UserEntity entity;
    /**
     * Must exist before registerPush is called, because the push callback posts its result here.
     */
    private MyHandle mMyHandle;
    /**
     * Boxed flags that are set from SPUtils in initView before any click, and unboxed in pushClick
     * and saveflowClick.
     */
    private Boolean ispushopen;
    private Boolean issaveflowopen;

    @Override
    protected int getContentViewId() {
        return R.layout.product_setting;
    }

    @Override
    public void setPresenter() {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.setting);
        mMyHandle = new MyHandle(SettingActivity.this);
        userBlf = new UserBlf(SettingActivity.this, mMyHandle);
        // Both toggles count as off until a value has been stored under these keys.
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen", false);
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        push_bg.setImageResource(ispushopen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        saveflow_bg.setImageResource(issaveflowopen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        push_bg.setOnClickListener(this);
        saveflow_bg.setOnClickListener(this);
        login_out_btn.setOnClickListener(this);
        clearRl.setOnClickListener(this);
    }

    private ProgressDialog waitDialog;
    /**
     * Static so that MyHandle, a static nested class, can dismiss it without holding the activity.
     * The logout click also reuses it.
     */
    private static ProgressDialog mwaitDialog;

    @Override
    protected void initData() {
        // The event content is read as a Boolean. True means unregistering succeeded, so the flag,
        // the stored value and the icon switch to off. False leaves the push state as it was and
        // only shows an error toast.
        RxBus.getInstace().toObservable("push").compose(bindToLifecycle()).subscribe(rxEventMsg -> {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            boolean success = (Boolean) rxEventMsg.content;
            if (success) {
                ispushopen = false;
                SPUtils.init().put("issetting_pushopen", ispushopen);
                push_bg.setImageResource(R.drawable.checkbox_setting_off);
                ToastUtils.showShort(R.string.setting_pushinfo_close);

            } else {
                ToastUtils.showShort(R.string.setting_pushinfo_close_error);
            }
        });
        mNavigationModel = new NavigationModel();
        initCache();
    }

    /**
     * 初始化缓存大小
     */
    private void initCache() {
        // The size computation also ends a clear: clearSuccess calls initCache again, and this
        // callback closes the progress dialog opened by the clear click.
        mNavigationModel.computeCacheSize(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String result) {
                if (computePd != null) {
                    computePd.dismiss();
                }
                sizeTv.setText(result);
            }

            @Override
            public void clearSuccess() {

            }
        });
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        mNavigationModel.clearCache(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String result) {

            }

            @Override
            public void clearSuccess() {
                // Recomputing updates the size label and closes computePd.
                initCache();
                ToastUtils.showShort(R.string.navigation_clearcache_success);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_rl://清理缓存
                // An empty size label shows the success toast at once, but the dialog and the
                // clear below still run.
                if (StringUtils.isEmpty(sizeTv.getText().toString())) {
                    ToastUtils.showShort(R.string.navigation_clearcache_success);
                }
                computePd = new ProgressDialog(SettingActivity.this);
                computePd.setMessage(getString(R.string.navigation_clearcache_loading));
                computePd.show();
                clearCache();
                break;
            case R.id.xiao:
                // The stored font_pos values are 2 for xiao, 1 for zhong and 0 for da.
                // settingFontSize reads them back to redraw the buttons.
                SPUtils.init().put("font_pos", 2);
                settingFontSize();
                break;
            case R.id.zhong:
                SPUtils.init().put("font_pos", 1);
                settingFontSize();
                break;
            case R.id.da:
                SPUtils.init().put("font_pos", 0);
                settingFontSize();
                break;
            case R.id.push_chooseimg:
                pushClick();
                break;
            case R.id.saveflow_chooseimg:
                saveflowClick();
                break;
            case R.id.login_out_btn:
                mwaitDialog = new ProgressDialog(SettingActivity.this);
                mwaitDialog.setMessage("正在注销...");
                mwaitDialog.setCanceledOnTouchOutside(false);
                mwaitDialog.show();
                // login_out returns its result directly, so the dialog is shown and dismissed
                // within this one click. On success, listeners are told through ListenerManager
                // before the screen closes.
                if (userBlf.login_out()) {
                    mwaitDialog.dismiss();
                    ListenerManager.INSTANCE.unlogin();
                    finish();
                } else {
                    mwaitDialog.dismiss();
                    ToastUtils.showShort("注销失败");
                }
                break;
        }
    }

    private void settingFontSize() {
        // The default 1 selects zhong when nothing is stored. For example, with selectPos 2, xiao
        // gets the selected background and white text, and zhong and da get the plain background
        // and the theme color.
        int selectPos = SPUtils.init().getInt("font_pos", 1);
        xiao.setBackgroundResource(selectPos == 2 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        zhong.setBackgroundResource(selectPos == 1 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        da.setBackgroundResource(selectPos == 0 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);

        xiao.setTextColor(selectPos == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        zhong.setTextColor(selectPos == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        da.setTextColor(selectPos == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
    }

    public void pushClick() {
        // When push is on, this branch only asks for unregistration. The flag, the stored value
        // and the icon change later, in the "push" subscriber in initData.
        if (ispushopen) {//打开-》关闭
            // A dialog is created only while the window has focus. Otherwise waitDialog keeps its
            // earlier value or null, which the subscriber's null check handles.
            if (hasWindowFocus()) {
                waitDialog = new ProgressDialog(SettingActivity.this);
                waitDialog.setMessage(getString(R.string.please_wait));
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show();
            }
            XGPushManager.unregisterPush(UtilsInit.getContext());
        } else {//关闭-》打开
            if (hasWindowFocus()) {
                mwaitDialog = new ProgressDialog(SettingActivity.this);
                mwaitDialog.setMessage(getString(R.string.please_wait));
                mwaitDialog.setCanceledOnTouchOutside(false);
                mwaitDialog.show();
            }
            // The callback updates the flag and stores it, but leaves the dialog and the icon to
            // MyHandle. It sends message 1 on success and message 2 on failure.
            XGPushManager.registerPush(UtilsInit.getContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    ispushopen = true;
                    SPUtils.init().put("issetting_pushopen", ispushopen);
                    mMyHandle.sendEmptyMessage(1);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // The flag was already false in this branch, and the stored value is not
                    // written here.
                    ispushopen = false;
                    ToastUtils.showShort(R.string.setting_pushinfo_open_fail);
                    mMyHandle.sendEmptyMessage(2);
                }
            });
        }
    }

    public void saveflowClick() {
        // This toggle is local only: the icon and flag flip with no network call, and the new
        // value is saved at the end for both directions.
        if (issaveflowopen) {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
            issaveflowopen = false;
            ToastUtils.showShort(R.string.setting_nopictures_close);
        } else {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
            issaveflowopen = true;
            ToastUtils.showShort(R.string.setting_nopictures_open);
        }
        SPUtils.init().put("issetting_saveflowopen", issaveflowopen);
    }

    /**
     * Holds the activity only through a WeakReference, so queued push messages do not keep a
     * finished activity alive.
     */
    private static class MyHandle extends Handler {
        private WeakReference<SettingActivity> mActivity;

        private MyHandle(SettingActivity activity) {
            mActivity = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // mwaitDialog stays null if no dialog was ever created, for example when the
                // window had no focus on the first tap; the icon and toast follow either way.
                if (mwaitDialog != null) {
                    mwaitDialog.dismiss();
                }
                SettingActivity activity = mActivity.get();
                // the activity may already be gone when the push callback arrives
                if (activity != null) {
                    activity.push_bg.setImageResource(R.drawable.checkbox_setting_on);
                }
                ToastUtils.showShort(R.string.setting_pushinfo_open);
            } else if (msg.what == 2) {
                if (mwaitDialog != null) {
                    mwaitDialog.dismiss();
                }
            }
        }
    }
}
