/*
 * One posted Runnable turns the page and then schedules itself again, and schedule removes any
 * pending copy first, so at most one is waiting. A touch down removes it and a release or cancel
 * schedules it again, which pauses paging while the pager is held. On release in cycle mode, the
 * horizontal distance of the touch decides whether a swipe past an end jumps to the other end.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that turns to the next page every interval ms while auto scroll runs (paused while
 * touched). Slide border mode 1 (cycle) wraps from the last page to the first, and a swipe past
 * either end to the other end; mode 0 stops at the ends.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0, SLIDE_BORDER_MODE_CYCLE = 1;
    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean running;
    private float downX;
    private final Runnable next = () -> {
        scrollOnce();
        schedule();
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        running = true;
        schedule();
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(next);
    }

    private void schedule() {
        removeCallbacks(next);
        if (running) {
            // Nothing is posted after stopAutoScroll clears running, so a later touch does not
            // restart paging.
            postDelayed(next, interval);
        }
    }

    private int count() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private void scrollOnce() {
        int count = count(), item = getCurrentItem() + 1;
        // With zero or one page there is nothing to turn to, but the runnable still reschedules
        // itself.
        if (count <= 1) {
            return;
        }
        if (item < count) {
            setCurrentItem(item, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // The jump to the first page is not animated; in mode 0 the pager stays on the last
            // page while the timer keeps running.
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
            int count = count(), item = getCurrentItem();
            float dx = ev.getX() - downX;
            if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && count > 1 && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && (item == 0 && dx > 0 || item == count - 1 && dx < 0)) {
                // The release is passed on first so the pager ends its own drag before the jump.
                boolean handled = super.dispatchTouchEvent(ev);
                setCurrentItem(item == 0 ? count - 1 : 0, false);
                return handled;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
