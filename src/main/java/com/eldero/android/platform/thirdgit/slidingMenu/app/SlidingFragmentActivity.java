/*
 * Replaces the window's content with a SlidingMenu in onCreate, so subclasses must call
 * super.onCreate before setContentView or setBehindContentView.
 */
package com.eldero.android.platform.thirdgit.slidingMenu.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;

/**
 * An activity whose window is a SlidingMenu: setContentView fills its content, setBehindContentView
 * its menu.
 */
public class SlidingFragmentActivity extends AppCompatActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        // super is needed here because this class's own setContentView sends layouts into the
        // menu's content.
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with the menu as parent but not attached, so its layout
        // parameters are kept when setContent adds it.
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
