/*
 * Shows one resource's newest info as an article page in a WebView. initView reads the resource id
 * and the font setting, then sets up the WebView. initData asks the presenter first for the stored
 * list and then for a fresh one, and both answers reach showInfo through showLocalList and
 * showRefreshList. showInfo loads only the first entry's article and keeps its id in shownInfoId,
 * which decides whether a later list reloads the page and whether an error shows the no-data text.
 */
package com.eldero.android.product.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticleModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/** A column of one info: its newest info's article page, in the font size of the settings. */
public class SingleInfoFragment extends BaseFragment<InfoListConstract.Presenter> implements InfoListConstract.View {
    /**
     * Bundle key for the resource id, written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    @ViewInject(R.id.single_info_wv)
    WebView webView;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    /**
     * Set from the font_pos setting in initView; stays "" when the stored position is not 0, 1 or
     * 2.
     */
    String font_size = "";
    /**
     * shownInfoId is null while no article is shown or loading, and again after a failed load.
     */
    private String resourceId, shownInfoId;

    /**
     * The id travels in the fragment's arguments rather than a field, so it is still there when
     * the fragment is recreated.
     */
    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.single_info_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        resourceId = getArguments().getString(RESOURCE_ID);
        // Position 0 picks the large size, 1 the medium one (also the default when nothing is
        // stored), and 2 the small one.
        switch (SPUtils.init().getInt("font_pos", 1)) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SingleInfoWebViewClient(this));
    }

    @Override
    protected void initData() {
        // The stored list comes first so a saved article can show before the network answers;
        // showInfo's id check then keeps the same newest info from loading twice.
        presenter.queryInfoList(resourceId, 1, false);
        presenter.requestRefresh(resourceId, 1, false);
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    private void showInfo(List<InfoListEntity.InfoEntity> list) {
        InfoListEntity.InfoEntity info = list.get(0);
        // Example: the stored list and the refreshed list both start with info A, so the second
        // call returns here and the page is not reloaded.
        if (info.getInfoId().equals(shownInfoId)) {
            return;
        }
        // Set before the request, so a second list that arrives while this article loads is
        // skipped if it starts with the same info.
        shownInfoId = info.getInfoId();
        new ArticleModel().requestArticle(info, new ArticleContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity articleEntity, String content) {
                infoPb.setVisibility(View.GONE);
                webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
            }

            @Override
            public void requestFailed(String msg) {
                // Clearing the id lets the next list retry the load, and lets showRefreshError
                // show the no-data text.
                shownInfoId = null;
                showRefreshError();
            }
        });
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        if (list.size() > 0) {
            showInfo(list);
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        if (list.size() > 0) {
            showInfo(list);
        } else if (shownInfoId == null) {
            showRefreshError();
        }
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showRefreshError() {
        // A failed refresh keeps an article already shown; the no-data text replaces the progress
        // bar only when no article is shown.
        if (shownInfoId == null) {
            infoPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreError() {
    }

    @Override
    public void showTopMessage(String msg) {
    }
}
