/*
 * Drives the splash screen. It requests the splash answer with the flag kept from the last one,
 * stores that answer's flag and first picture address in the preferences, and later downloads the
 * picture at the stored address to a file. getLocalPic hands the view the stored address, so a
 * picture from an earlier start can show before the network answers.
 */
package com.eldero.android.product.base.splash;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashPresenter extends BasePresenterImp<SplashConstract.View> implements SplashConstract.Preserent {
    private static final String SP_FLAG = "splash_flag", SP_PIC = "splash_pic";
    /**
     * Only requestSplash keeps its request here, so cancleRequest cannot stop a picture download.
     */
    private Callback.Cancelable cancelable;

    @Override
    public void getLocalPic() {
        view.showLocalPic(SPUtils.init().getString(SP_PIC, ""));
    }

    @Override
    public void requestSplash() {
        String url = BaseRequestUrl.getInstance().getUrlSplash(SPUtils.init().getString(SP_FLAG, ""));
        cancelable = x.http().get(new RequestParams(url), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SplashEntity entity;
                try {
                    entity = new SplashEntity(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // An answer without pictures leaves the stored flag and address as they were, so
                // the last picture stays in use; an answer that does not parse is dropped in the
                // same way.
                if (entity.getPics().size() > 0) {
                    SPUtils.init().put(SP_FLAG, entity.getFlag());
                    SPUtils.init().put(SP_PIC, entity.getPics().get(0).getPicurl());
                    view.showSplash(entity);
                }
            }
        });
    }

    @Override
    public void downloadPic() {
        // The address must have been stored by an earlier requestSplash; without one the view gets
        // downloadFailed at once.
        String picUrl = SPUtils.init().getString(SP_PIC, "");
        if ("".equals(picUrl)) {
            view.downloadFailed();
            return;
        }
        RequestParams params = new RequestParams(picUrl);
        // The file is named after the last path segment: an address ending in /img/a.jpg is saved
        // as splash_a.jpg under SYSTEM_INFOPICPATH.
        params.setSaveFilePath(BaseConfig.SYSTEM_INFOPICPATH + "splash_" + picUrl.substring(picUrl.lastIndexOf('/') + 1));
        x.http().get(params, new InfoListModel.HttpCallback<File>() {
            @Override
            public void onSuccess(File result) {
                view.downloadSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.downloadFailed();
            }
        });
    }

    @Override
    public void cancleRequest() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}
