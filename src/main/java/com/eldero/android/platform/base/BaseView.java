package com.eldero.android.platform.base;

/**
 * The view side of an MVP pair: a screen that a presenter updates.
 */
public interface BaseView {
}
