package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contract of the two subscription screens: the categories with their resources, and the user's own
 * subscriptions.
 */
public class SubscribeConstract {
    public interface View extends BaseView {
        void showClassList(List<SubscribeClassifyEntity.ClassesBean> list);

        void showResourceList(List<SubscribeEntity.ResourceBean> list);

        void showMyList(List<SubscribeEntity.ResourceBean> list);

        void showErrorView();

        /** type 1 subscribed, 2 cancelled; position is the caller's row. */
        void refreshItem(int position, int type);

        void resetItem(int position, int type);

        void showErrorMessage(String msg);
    }

    public interface Presenter extends BasePresenter<View> {
        void querySubClassify();

        void requestSubClassify();

        /** classid "" means every resource. */
        void queryBookcates(String classid);

        void requestBookcates(String classid);

        void queryMycates();

        void requestMyCateslist(String loginId);

        void requstAddCates(String resourceId, String loginId, int type, int position);

        void stickItem(String resourceId, boolean stick);
    }

    public interface RequestDataCallback<T> {
        void requestSuccessed(T data);

        void requestFailed(String msg);
    }
}
