/*
 * Splits setup over two lifecycle steps: fields are injected in onCreateView, and the presenter
 * and init calls run in onViewCreated, so initView already sees injected fields.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.x;

/**
 * Fragment frame: inflates getContentViewId(), injects its @ViewInject fields, sets and attaches the
 * presenter, then runs initView() and initData().
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment {
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPresenter();
        if (presenter != null) {
            // The cast means a subclass that sets a presenter must itself implement BaseView, or a
            // ClassCastException follows.
            presenter.attachView((BaseView) this);
        }
        initView();
        // These run on every view creation, so they run again when the view is rebuilt from the
        // back stack.
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
