/*
 * Hosts a sliding-menu screen. onCreate first makes the status bar transparent in a way that suits
 * the running Android version. It then calls initView, which sets the center and behind layouts,
 * configures the SlidingMenu, and places the left menu fragment and a HomeCenterFragment.
 * Subclasses supply the menu through initLeftFragment, and switchContent later swaps the center
 * fragment while keeping myFragment pointing at it.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;
import com.eldero.android.platform.thirdgit.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;

/**
 * @Description:SlidingMenu菜单容器
 */
public class SlideMenuActivity extends SlidingFragmentActivity {

    protected Fragment myFragment;
    public SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer, content is drawn under a transparent status bar. KitKat gets only
        // the translucent flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消透明状态栏标志,改由布局延伸到状态栏下方
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs after the window flags, so the layouts are inflated into a window that is already
        // set up.
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.slidingmenu_frame_center);
        setBehindContentView(R.layout.slidingmenu_frame_left);
        slidingMenu = getSlidingMenu();
        slidingMenu.setSlidingEnabled(true);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
        slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);
        // A scale of 0 keeps the behind menu still while the content slides over it.
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        // With TOUCHMODE_NONE, dragging the content does not open the menu, so it has to be opened
        // from code.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);
        slidingMenu.setMode(SlidingMenu.LEFT);
        // The left fragment comes from initLeftFragment, which returns null in this class, so
        // subclasses override it.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
        // The center is always a new HomeCenterFragment here. initCenterFragment is not consulted.
        myFragment = new HomeCenterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();

    }


    /**
     * 初始化左边菜单
     */
    public Fragment initLeftFragment() {
        return null;
    }

    /**
     * 初始化右侧菜单
     */
    public Fragment initRightFragment() {
        return null;
    }


    /**
     * 初始化中间容器
     */
    public Fragment initCenterFragment() {
        return null;
    }

    /**
     * 当菜单打开的时候切换容器
     */
    public void switchContent(Fragment fragment) {
        // The menu is closed before the swap, so the new center fragment is what the user sees.
        getSlidingMenu().showContent();
        myFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
    }
}
