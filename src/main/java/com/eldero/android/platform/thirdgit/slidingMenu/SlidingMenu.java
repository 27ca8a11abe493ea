/*
 * Lays the menu frame and the content frame on top of each other and moves them only through
 * translationX in slide(), which each setter that changes geometry calls. The open or closed state
 * lives in menuShowing: showContent closes the menu, and a finished horizontal swipe in
 * onTouchEvent opens or closes it. dispatchDraw draws the shadow beside the content's moving edge.
 */
package com.eldero.android.platform.thirdgit.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A content view above a menu view. The content slides aside to show the menu: in LEFT mode it moves
 * right, leaving behindOffset of itself in sight (RIGHT mode: left, leaving the secondary offset).
 * The menu follows the content by behindScrollScale (0 = the menu stays still). With touch mode
 * FULLSCREEN a horizontal swipe on the content opens or closes the menu; NONE leaves it to code.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
    /**
     * behind is added first, so above is drawn over it.
     */
    private final FrameLayout behind, above;
    private int mode = LEFT, touchModeAbove = TOUCHMODE_FULLSCREEN, behindOffset, secondaryOffset, shadowWidth;
    private float behindScrollScale = 0.33f, downX;
    private boolean slidingEnabled = true, menuShowing;
    private Drawable shadow;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
        slide();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        slide();
    }

    public void setSecondaryMenuOffsetRes(int resId) {
        secondaryOffset = getResources().getDimensionPixelSize(resId);
        slide();
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        slide();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void showContent() {
        menuShowing = false;
        slide();
    }

    private void slide() {
        // For example, width 1080 with behindOffset 200 in LEFT mode gives open 880, moving the
        // content right; in RIGHT mode, secondaryOffset 200 gives -880, moving it left.
        int width = getWidth(), open = mode == LEFT ? width - behindOffset : secondaryOffset - width;
        float x = menuShowing ? open : 0;
        above.setTranslationX(x);
        // Open, the menu sits at 0; closed, it is shifted by -open times the scale, e.g. -880 ×
        // 0.33 ≈ -290, so it slides in with the content.
        behind.setTranslationX((x - open) * behindScrollScale);
        behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth is 0 before layout, so offsets set earlier take effect here.
        slide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0) {
            // In LEFT mode the shadow runs along the content's left edge and in RIGHT mode along
            // its right edge, following the translation.
            int left = (int) above.getTranslationX() + (mode == LEFT ? -shadowWidth : getWidth());
            shadow.setBounds(left, 0, left + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }

    private boolean canSwipe() {
        // In touch mode NONE a swipe still works while the menu is open, so the user can close it.
        return slidingEnabled && (touchModeAbove == TOUCHMODE_FULLSCREEN || menuShowing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Only a move past the touch slop is taken from the children, so taps and short moves
        // still reach the content.
        return canSwipe() && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = (ev.getX() - downX) * (mode == LEFT ? 1 : -1);
            // dx is turned into the opening direction: positive opens, zero or negative closes,
            // and slide runs only when that differs from the current state; in LEFT mode a 100 px
            // swipe right gives dx 100 and opens.
            if (dx > 0 != menuShowing) {
                menuShowing = dx > 0;
                slide();
            }
        }
        return true;
    }
}
