/*
 * A presenter base that keeps the attached view in a field for subclasses.
 */
package com.eldero.android.platform.base;

public class BasePresenterImp<V extends BaseView> implements BasePresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }
}
