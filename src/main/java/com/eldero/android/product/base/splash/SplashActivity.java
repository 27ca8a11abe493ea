/*
 * Shows a splash screen that, once the phone-state permission is granted, runs a 4-second progress
 * ring, checks for a new app version and asks the presenter for a splash picture and caption. The
 * countdown ends either on its own or through a tap on the skip area, and both paths reach
 * intentNext, which opens HomeSlideActivity and finishes this one. The presenter reports back
 * through showSplash and the download callbacks. The timer is cancelled on stop and destroy and
 * rebuilt on restart, and refusing the permission skips the countdown entirely.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashConstract.Preserent> implements SplashConstract.View {

    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgIv;
    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadIv;
    @ViewInject(R.id.splash_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar;
    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;
    /**
     * Stays null until the phone-state permission is granted, which is why onStop, onRestart,
     * onDestroy and the skip tap all check it before use.
     */
    private MyCount myCount;
    private RxPermissions rxPermissions;
    /**
     * Filled from the first splash picture; while it is empty or null, tapping the picture does
     * nothing.
     */
    private String linkUrl = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mViewStatusBarPlace.setVisibility(View.GONE);
        setStatusBar(false, Color.WHITE);
        rxPermissions = new RxPermissions(this);
        // Hidden until the permission is granted, so the skip area only shows while a countdown is
        // running.
        jumpRl.setVisibility(View.GONE);
        presenter.getLocalPic();
        downloadIvOnClick();
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash", this, null);
    }

    @Override
    protected void initData() {
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .compose(bindToLifecycle())
                .subscribe(grant -> {
                    if (grant) {
                        jumpRl.setVisibility(View.VISIBLE);
                        // 4秒倒计时，每40毫秒进度加一
                        myCount = new MyCount(4000L, 40L, this);
                        // The ring climbs by one per tick to roughly 100; onFinish then sets
                        // exactly 100 and moves on, whatever count the ticks reached.
                        myCount.start();
                        checkVersion();
                        requestSplash();
                    } else {
                        // without the phone state the app goes on with the Android id
                        intentNext();
                    }
                });
    }

    /**
     * 请求闪屏页
     */
    private void requestSplash() {
        presenter.requestSplash();
    }


    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myCount != null) {
            // Cancelling here keeps onFinish from opening the next screen while the splash is in
            // the background.
            myCount.cancel();
        }
        new Handler().postDelayed(() -> {
        }, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The countdown that onStop cancelled starts again when the user comes back.
        if (myCount != null) {
            // A fresh timer starts with progress 0, so the ring and the full 4 seconds start over
            // instead of resuming.
            myCount = new MyCount(4000L, 40L, this);
            myCount.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            // Stops the timer so its onFinish cannot start the next screen after this activity is
            // destroyed.
            myCount.cancel();
        }
        presenter.cancleRequest();
        bgIv = null;
    }

    public void jumpRlOnClick(View view) {
        if (myCount != null) {
            // Cancelled first so the timer's onFinish cannot call intentNext a second time after
            // the skip.
            myCount.cancel();

        }
        intentNext();
    }

    /**
     * 下载图片按钮
     */
    public void downloadIvOnClick() {
        RxView
                .clicks(downloadIv)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        presenter.downloadPic();
                    } else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                });
    }

    /**
     * 跳往资讯推荐链接
     */
    public void gotolinkOnClick(View view) {
        // Guards against both the empty default and a null link from the splash data.
        if (linkUrl != null && !"".equals(linkUrl)) {
            WebviewActivity.intentActivity(this, linkUrl, "", "", "0");
        }
    }

    @Override
    public void showLocalPic(String localpicUrl) {
    }

    @Override
    public void showSplash(SplashEntity splashEntity) {
        List<SplashEntity.PicsBean> picsBeans = splashEntity.getPics();
        // Only the first picture is used; linkUrl is stored before the caption check so the
        // tap-through still works when no caption is shown.
        SplashEntity.PicsBean picsBean = picsBeans.get(0);
        linkUrl = picsBean.getLink();
        if (picsBean.getText() == null || "".equals(picsBean.getText())) {
            return;
        }
        titleTv.setText(picsBean.getText());
        // The caption fades in from fully transparent to opaque over 500 ms.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        titleTv.startAnimation(animationSet);
    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv, "图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv, "图片保存失败", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static with a weak reference so the running timer does not keep the activity alive; once the
     * activity is gone, ticks and the finish do nothing.
     */
    private static class MyCount extends CountDownTimer {
        private int progress = 0;
        private WeakReference<SplashActivity> mActivity;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (mActivity.get() != null) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                // Reaching the end of the countdown takes the same exit as tapping the skip area.
                mActivity.get().intentNext();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳到图形版框架页
     */
    private void intentNext() {
        // Finishing removes the splash from the back stack, so pressing Back on the home screen
        // does not return here.
        startActivity(new Intent(this, HomeSlideActivity.class));
        finish();
    }
}
