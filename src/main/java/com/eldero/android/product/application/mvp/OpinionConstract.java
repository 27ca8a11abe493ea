package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Feedback: send content and contact, list the feedback sent before.
 */
public class OpinionConstract {
    public interface View extends BaseView {
        void submitSuccess(String msg);

        void showList(List<OpinionEntity> list);

        void showFailed(String msg);
    }

    public interface Presenter extends BasePresenter<View> {
        void submit(String content, String contact);

        /** sendtime: the paging time ("" for the newest); type: 0 newer than it, 1 older. */
        void requestList(String sendtime, int type);
    }

    /** requestSuccessed gets the server's message after a submit, the list after a list request. */
    public interface RequestCallback {
        void requestSuccessed(Object result);

        void requestFailed(String msg);
    }
}
