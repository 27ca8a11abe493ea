package com.eldero.android.platform.base;

/**
 * The presenter side of an MVP pair; the screen attaches itself before initView.
 */
public interface BasePresenter<V extends BaseView> {
    void attachView(V view);
}
