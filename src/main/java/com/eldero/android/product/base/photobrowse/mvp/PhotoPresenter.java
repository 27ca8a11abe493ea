/*
 * Serves the picture-album screen. requestArticle fetches the album JSON and fills a PhotoEntity
 * plus a matching list of picture URLs. It shows the album only when at least one picture came
 * back; otherwise it shows the server's message or a default. downPic and savaSharePic download a
 * picture to a file through the get helper, which sets the xUtils save path when given a file.
 * Collecting and the comment count go through InfoListModel.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoPresenter extends BasePresenterImp<PhotoConstract.View> implements PhotoConstract.Presenter {
    private InfoListModel infoModel = new InfoListModel();

    @Override
    public void queryIsCollection(String infoId) {
        // The collected state is read locally, and its result goes straight to the button.
        view.showCollectBtn(infoModel.isCollected(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        // The count arrives through a callback and is passed unchanged to showCommentNum.
        infoModel.requestCount(BaseRequestUrl.getInstance().getNumUrl(infoId, resourceId, type), count -> view.showCommentNum(count));
    }

    @Override
    public void requestArticle(String resourceId, String infoId) {
        String url = BaseRequestUrl.getInstance().getUrlKuContent(infoId, resourceId);
        get(url, null, new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PhotoEntity entity = new PhotoEntity();
                ArrayList<String> picList = new ArrayList<>();
                // This default is used when the answer has no message field or fails to parse
                // before that field is read.
                String message = "暂无图片";
                try {
                    JSONObject jo = new JSONObject(result);
                    entity.titletext = jo.optString("titletext");
                    entity.downurl = jo.optString("downurl");
                    message = jo.optString("message", message);
                    JSONArray ja = jo.optJSONArray("pics");
                    // A missing pics array counts as no pictures, not as an error.
                    for (int i = 0; ja != null && i < ja.length(); i++) {
                        JSONObject pic = ja.getJSONObject(i);
                        PhotoEntity.PicsBean bean = new PhotoEntity.PicsBean();
                        bean.titleid = pic.optString("titleid");
                        bean.titletext = pic.optString("titletext");
                        bean.titlesubtext = pic.optString("titlesubtext");
                        bean.picurl = pic.optString("picurl");
                        entity.pics.add(bean);
                        picList.add(bean.picurl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // picList gets one URL per PicsBean, in the same order, so index i refers to the
                // same picture in both lists.
                if (picList.size() > 0) {
                    view.showPhoto(entity, picList);
                } else {
                    view.toastNoData(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the view gets a fixed message instead of the server's.
                view.toastNoData("当前网络不给力");
            }
        });
    }

    /**
     * Saves the picture into the picture folder under its own file name.
     */
    @Override
    public void downPic(String url) {
        // The file name is the text after the last slash. For example, a URL ending in /a/b.jpg
        // saves as SYSTEM_INFOPICPATH followed by b.jpg. With no slash, lastIndexOf gives -1 and
        // the whole URL becomes the name.
        String file = BaseConfig.SYSTEM_INFOPICPATH + url.substring(url.lastIndexOf('/') + 1);
        get(url, file, new InfoListModel.HttpCallback<File>() {
            @Override
            public void onSuccess(File result) {
                view.toastDownMessage("图片已保存至" + result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.toastDownMessage("图片保存失败");
            }
        });
    }

    /**
     * Fetches the picture that the share sheet sends, once per titleid.
     */
    @Override
    public void savaSharePic(String titleid, String imageurl) {
        // The file is named by titleid, so a picture already saved for a titleid is not fetched
        // again, even if imageurl differs.
        String file = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/" + titleid + ".png";
        // The callback overrides nothing, so neither success nor failure reaches the view.
        if (!FileUtils.isFileExists(file)) {
            get(imageurl, file, new InfoListModel.HttpCallback<File>() {
            });
        }
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        infoModel.collect(entity);
    }

    @Override
    public void cancleCollection(String infoId) {
        infoModel.cancelCollect(infoId);
    }

    /**
     * With saveFile null, the body comes back as the callback's type, such as the String in
     * requestArticle. With a path, xUtils writes the body to that file and passes the File to the
     * callback.
     */
    private <T> void get(String url, String saveFile, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (saveFile != null) {
            params.setSaveFilePath(saveFile);
        }
        x.http().get(params, callback);
    }
}
