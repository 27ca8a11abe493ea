package com.eldero.android.platform.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Screen frame: a status-bar placeholder, a toolbar with a centred title and below them the content
 * of getContentViewId(), whose @ViewInject fields are injected before the presenter is set and
 * attached, then initView() and initData() run.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    protected P presenter;
    protected View mViewStatusBarPlace;
    protected Toolbar mToolbar;
    protected TextView topTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws under a transparent status bar; the placeholder takes its place.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.platform_base_frame);
        mViewStatusBarPlace = findViewById(R.id.platform_status_bar_place);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        mViewStatusBarPlace.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        mToolbar = findViewById(R.id.platform_toolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        topTitleTv = findViewById(R.id.platform_top_title_tv);
        ViewGroup content = findViewById(R.id.platform_content);
        getLayoutInflater().inflate(getContentViewId(), content, true);
        x.view().inject(this, content);
        setPresenter();
        if (presenter != null) {
            presenter.attachView((BaseView) this);
        }
        initView();
        initData();
    }

    /**
     * Full-screen pages (splash, pictures) hide the toolbar; color paints the status-bar placeholder.
     */
    protected void setStatusBar(boolean showToolbar, int color) {
        mToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        mViewStatusBarPlace.setBackgroundColor(color);
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
