/*
 * Connects the subscription screens to SubscribeModel. Query methods show local table data at
 * once, and request methods fetch from the server and then show the updated lists. List requests
 * share the failure handling of Requested. requstAddCates passes the caller's row position back,
 * so the view can settle that row. Pinning changes only the local table and reports nothing.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class SubscribePresenter extends BasePresenterImp<SubscribeConstract.View> implements SubscribeConstract.Presenter {
    private SubscribeModel model = new SubscribeModel();

    @Override
    public void querySubClassify() {
        // An empty table shows nothing yet; the request answers for it.
        List<SubscribeClassifyEntity.ClassesBean> list = model.queryClassify();
        if (list.size() > 0) {
            view.showClassList(list);
        }
    }

    @Override
    public void requestSubClassify() {
        // requestClassify answers only when the categories changed, so with an unchanged flag the
        // view keeps the local list from querySubClassify.
        model.requestClassify(new Requested<List<SubscribeClassifyEntity.ClassesBean>>() {
            @Override
            public void requestSuccessed(List<SubscribeClassifyEntity.ClassesBean> list) {
                view.showClassList(list);
            }
        });
    }

    @Override
    public void queryBookcates(String classid) {
        // Unlike querySubClassify, this shows empty lists too.
        view.showResourceList(model.queryResource(classid));
    }

    @Override
    public void requestBookcates(String classid) {
        model.requestResource(classid, new Requested<List<SubscribeEntity.ResourceBean>>() {
            @Override
            public void requestSuccessed(List<SubscribeEntity.ResourceBean> list) {
                view.showResourceList(list);
            }
        });
    }

    @Override
    public void queryMycates() {
        view.showMyList(model.queryMy());
    }

    @Override
    public void requestMyCateslist(String loginId) {
        model.requestMy(loginId, new Requested<List<SubscribeEntity.ResourceBean>>() {
            @Override
            public void requestSuccessed(List<SubscribeEntity.ResourceBean> list) {
                view.showMyList(list);
            }
        });
    }

    @Override
    public void requstAddCates(String resourceId, String loginId, int type, int position) {
        model.requestAdd(resourceId, loginId, type, new SubscribeConstract.RequestDataCallback<Void>() {
            @Override
            public void requestSuccessed(Void data) {
                // position and type come back unchanged, so the view can find the row the request
                // was about.
                view.refreshItem(position, type);
            }

            @Override
            public void requestFailed(String msg) {
                // On failure the same position and type go to resetItem, and the message follows.
                view.resetItem(position, type);
                view.showErrorMessage(msg);
            }
        });
    }

    @Override
    public void stickItem(String resourceId, boolean stick) {
        // Nothing is reported back; the new order shows on the next queryMycates.
        model.stick(resourceId, stick);
    }

    /** A failed list request ends the loading state and tells the user. */
    private abstract class Requested<T> implements SubscribeConstract.RequestDataCallback<T> {
        /**
         * An inner class, so it can reach the presenter's view; subclasses supply only
         * requestSuccessed.
         */
        @Override
        public void requestFailed(String msg) {
            view.showErrorView();
            view.showErrorMessage(msg);
        }
    }
}
