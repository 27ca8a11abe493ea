/*
 * Home root screen built on SlideMenuActivity. It supplies NavigationFragment as the left menu and
 * needs two back presses within 2000 ms to exit. It also passes the column fragment's show and
 * hide bottom-bar requests on to the center fragment.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.NavigationFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

/**
 * @Description:首页的根activity
 */
public class HomeSlideActivity extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener {

    private ColumnScrollFragment mColumnScrollFragment;

    @Override
    public Fragment initLeftFragment() {
        return new NavigationFragment();
    }

    /**
     * Left empty without calling super, so this activity saves no instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A second press within 2000 ms cancels that
        // toast and finishes.
        if (DoubleClickUtils.isDoubleClick(2000)) {
            ToastUtils.cancel();
            finish();
        } else {
            ToastUtils.showShort(R.string.apply_exit);
        }
    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {
        mColumnScrollFragment = fragment;
    }

    @Override
    public void showBottomView() {

        // The cast needs myFragment to still be a HomeCenterFragment. The base class sets one at
        // start, but switchContent can put any fragment there.
        if (myFragment != null) {

            ((HomeCenterFragment) myFragment).showHomeBottom();
        }
    }

    @Override
    public void hideBottomView() {

        if (myFragment != null) {

            ((HomeCenterFragment) myFragment).HideHomeBottom();
        }
    }
}
