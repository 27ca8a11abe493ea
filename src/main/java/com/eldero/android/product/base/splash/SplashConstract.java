package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public class SplashConstract {
    public interface View extends BaseView {
        void showLocalPic(String localpicUrl);

        void showSplash(SplashEntity splashEntity);

        void downloadSuccess();

        void downloadFailed();
    }

    public interface Preserent extends BasePresenter<View> {
        /** The picture address kept from the last splash answer. */
        void getLocalPic();

        void requestSplash();

        /** Saves the splash picture under BaseConfig.SYSTEM_INFOPICPATH. */
        void downloadPic();

        void cancleRequest();
    }
}
