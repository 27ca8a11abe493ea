/*
 * Forwards feedback requests from the view to OpinionModel and turns its untyped results into view
 * calls. A submit result is cast to String for submitSuccess, a list result to List of
 * OpinionEntity for showList, and failures from either request go to showFailed.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class OpinionPresenter extends BasePresenterImp<OpinionConstract.View> implements OpinionConstract.Presenter {
    private OpinionModel model = new OpinionModel();

    @Override
    public void submit(String content, String contact) {
        model.requestUploadfeed(content, contact, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(Object result) {
                // The model must deliver the server's message as a String for a submit.
                view.submitSuccess((String) result);
            }

            @Override
            public void requestFailed(String msg) {
                view.showFailed(msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestList(String sendtime, int type) {
        model.requestList(sendtime, type, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(Object result) {
                // The cast is unchecked, so the model must pass a List of OpinionEntity for list
                // requests.
                view.showList((List<OpinionEntity>) result);
            }

            @Override
            public void requestFailed(String msg) {
                view.showFailed(msg);
            }
        });
    }
}
