/*
 * Shows one news article in a fragment: a WebView filled with HTML from the presenter, an optional
 * video player, and a bottom bar for comments, font size, favorites and sharing. If the arguments
 * carry a resource ID, setup waits until the presenter returns the detail through setInfoDetail;
 * that method then builds the bottom bar and WebView and calls initData. The presenter answers
 * through showArticle, showCollectBtn, showCommentNum and showNoDataView, which update the views.
 * font_size is shared by the stored preference, the font dialog and the page's doZoom script,
 * which runs after each page load. File-chooser callbacks from the page wait in fields until
 * onActivityResult hands the picked files back.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资讯详情里的内容显示
 */
public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View, View.OnClickListener {

    /**
     * Starts as an empty entity rather than null, so the share button can call getDownUrl and
     * getTitle before showArticle replaces it.
     */
    private ArticleEntity mArticleEntity = new ArticleEntity();

    private InfoListEntity.InfoEntity infoEntity;
    private String resourceId; //类型ID
    private String infotype; //资讯类型
    private String videoUrl;//视频播放地址
    private String videoImg;//视频默认图片
    /**
     * Set from the presenter by showCollectBtn, and flipped locally by the collect button before
     * the presenter's request completes.
     */
    private boolean isCollection; //当前资讯是否已收藏
    private String from;//判断MyArticleActivity的来源
    /**
     * Set by saveDefaultImage to a cache folder ending in "/share/", so file names such as
     * "default.png" are appended directly.
     */
    private String shareImgPath;//分享图片的路径

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.content_back)
    private ImageView backBtn;
    @ViewInject(R.id.content_comment)
    private TextView commentBtn;//评论
    @ViewInject(R.id.content_collect)
    private Button collectBtn;//收藏
    @ViewInject(R.id.content_share)
    private Button shareBtn;//分享
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentR1;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    @ViewInject(R.id.cishu_text)
    private TextView cishu_text;
    @ViewInject(R.id.font_set_lin)
    private LinearLayout setFontBtn;//字体设置
    @ViewInject(R.id.font_size_text)
    private TextView font_size_text;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    private JCVideoPlayerStandard videoView;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoVs;

    /**
     * Index of the applied font size: 0 large, 1 medium, 2 small. It is saved under the "font_pos"
     * preference.
     */
    private int font_pos;
    /**
     * Pending index while the font dialog is open; it is copied to font_pos only when the user
     * confirms.
     */
    private int font_choice_pos;

    /**
     * Single-Uri callback used by the pre-5.0 openFileChooser overloads; it is answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser on 5.0 and later; only one is kept at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * The two request codes let onActivityResult tell which chooser path started the activity.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 200;


    /**
     * Null until initWebView runs. showArticle and the font dialog's confirm button both call into
     * it.
     */
    WebView webView;

    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_IMG = "VIDEO_IMG";
    public static final String FROM = "FROM";

    /**
     * Packs every argument into the Bundle under the key constants above; initView reads them back
     * with the same keys.
     */
    public static ArticleFragment newInstance(InfoListEntity.InfoEntity infoEntity, String resourcesId, String infotype, String videourl, String videoimg, String from) {
        Bundle args = new Bundle();
        args.putParcelable(INFO_ENTITY, infoEntity);
        args.putString(RESOURCE_ID, resourcesId);
        args.putString(INFO_TYPE, infotype);
        args.putString(VIDEO_URL, videourl);
        args.putString(VIDEO_IMG, videoimg);
        args.putString(FROM, from);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(args);
        return articleFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView when the view hierarchy goes away, and all JC players if one was
        // inflated.
        destoryWebView();
        if(videoView != null){
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same teardown again; destoryWebView checks only for null, not whether the
        // WebView was already destroyed.
        destoryWebView();
        if(videoView != null){
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initView() {
        // Runs first so shareImgPath is set before any share click builds file paths from it.
        saveDefaultImage();
        Bundle bundle  = getArguments();
        if(bundle != null){
            from = bundle.getString(FROM);
            infoEntity = bundle.getParcelable(INFO_ENTITY);//获取资讯详情
            // A missing string key falls back to "", so the empty check below covers absent and
            // empty values alike.
            resourceId = bundle.getString(RESOURCE_ID, "");//获取资讯资源类型
            infotype = bundle.getString(INFO_TYPE, "");//获取资讯类型
            videoUrl = bundle.getString(VIDEO_URL, "");//视频播放地址
            videoImg = bundle.getString(VIDEO_IMG, "");//视频默认图片
        }
        // With a resource ID, the bottom bar and WebView are built later in setInfoDetail, because
        // initBottomView reads the comment flag from the fetched entity.
        if(resourceId != null && !"".equals(resourceId)){
            presenter.requestInfoDetail(resourceId);//获取资讯详情
        } else {
            initBottomView();
            initWebView();
        }
        // Only the type "6" gets a video player. Other types show the article alone.
        if(infotype != null && "6".equals(infotype)){
            initVideoView();//有视频的话就需要加载一个JCVideoPlayer进去
        }
    }

    private void initBottomView() {
        // Needs infoEntity to be non-null. The comment area appears only when the config enables
        // comments and the entity's flag is exactly 1.
        if(BaseConfig.OPEN_COMMENT && infoEntity.getIscomment() == 1){//评论
            commentR1.setVisibility(View.VISIBLE);
        } else {
            commentR1.setVisibility(View.GONE);
        }
        if(BaseConfig.OPEN_SHARE){//分享
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        // With nothing stored, the default of 1 selects medium. A stored value outside 0–2 leaves
        // font_size as "" and the label text unchanged.
        font_pos = SPUtils.init().getInt("font_pos", 1);
        switch (font_pos){//字号的判断
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                font_size_text.setText("字号：大");
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                font_size_text.setText("字号：中");
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                font_size_text.setText("字号：小");
                break;
            default:
                break;
        }
        // Listeners are attached here, so the bottom-bar buttons respond only after initBottomView
        // has run.
        backBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    private void initVideoView() {
        // A ViewStub inflates only once, so this method must run at most once per view. The player
        // stays hidden until showArticle makes it visible.
        videoView = (JCVideoPlayerStandard) videoVs.inflate();
        videoView.setVisibility(View.GONE);
        videoView.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // The start button becomes a 60dp square pinned to the bottom-left corner. setMargins
        // takes pixels, so the 20 left and bottom margins do not scale with density.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(60));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.setMargins(20, 0, 0, 20);
        videoView.startButton.setLayoutParams(param);
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Asks for the larger variant of the thumbnail; for example "a_middle.jpg" becomes
        // "a_source.jpg".
        XImageUtils.loadNetImage(videoImg.replace("_middle", "_source"), videoView.thumbImageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built in code with the context from UtilsInit.getContext() and added to mLinearLayout,
        // which destoryWebView later removes it from.
        webView = new WebView(UtilsInit.getContext());
        mLinearLayout.addView(webView);
        // Removes these three named JavaScript bridges so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Pages are always fetched from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持Javascript打开窗口

        // The openFileChooser overloads have no @Override. Older WebViews find them by signature
        // for pre-5.0 file inputs, and all three open an image-only chooser with
        // FILECHOOSER_RESULTCODE. onShowFileChooser serves 5.0 and later.
        webView.setWebChromeClient(new WebChromeClient() {
            /*5.0以下选择文件*/
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // An earlier callback that is still pending gets null first, so the page's
                // previous request ends instead of waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // If no activity can take the chooser intent, the callback is dropped and
                    // false is returned, so the WebView knows no chooser was shown.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (Exception e) {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        // shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself;
        // each link takes one of four branches.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("js://")){
                    Uri uri = Uri.parse(url);
                    new WebViewInterfaceMethods(getActivity()).getUrl(uri.getQueryParameter("arg1"),uri.getQueryParameter("arg2"),uri.getQueryParameter("arg3"));
                } else if(url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")){
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing the component and selector makes the system pick the
                                // handler from the URI and browsable category alone.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {//没有能打开的应用
                                    e.printStackTrace();
                                }
                            })
                            .setNegativeButton(R.string.cancle, (dialogInterface, i) -> dialogInterface.dismiss())
                            .show();
                } else if(url.endsWith("jpg") || url.endsWith("png")) {
                    // 图片链接不做跳转
                } else {
                    // Any other link is handed to an outside app. If no app can open it, the error
                    // is only printed.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {//没有能打开的应用
                        e.printStackTrace();
                    }
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page must define doZoom. It gets the current font_size, which is '' if
                // initBottomView found no matching size.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On 5.0 and later only REQUEST_SELECT_FILE is handled, and other codes are ignored
        // silently. Before 5.0 any other code shows the failure toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null when the user cancels, so the page learns the selection
                // ended empty.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // The URI is passed only for RESULT_OK with a returned intent; otherwise null ends the
            // page's request.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {
        // All three requests need the entity's IDs, so nothing is asked for while infoEntity is
        // still null.
        if(infoEntity != null){
            presenter.queryIsCollection(infoEntity.getInfoId());//判断当前资讯是否已经收藏
            presenter.requestNum(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);//获取评论次数
            presenter.requestArticle(infoEntity);//获取资讯的内容
        }
        // An "article" event on RxBus closes the screen the same way as the back press.
        // bindToLifecycle ends the subscription when the lifecycle ends.
        RxBus.getInstace().toObservable("article").compose(bindToLifecycle()).subscribe((RxEventMsg rxEventMsg) -> backPress());
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr) {
        mArticleEntity = entity;
        content_progressbar.setVisibility(View.GONE);
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        if(videoView != null){
            videoView.setVisibility(View.VISIBLE);
        }
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        // Stores the state so the next collect click knows which way to toggle.
        this.isCollection = isCollection;
        if(isCollection){
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentnum) {
        // Puts the presenter's count into the label and then shows the comment-count view.
        cishu_text.setText(commentnum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(String message) {
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
        if(videoView != null){
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInfoDetail(InfoListEntity.InfoEntity entity) {
        infoEntity = entity;
        initBottomView();
        initWebView();
        initData();
    }


    private void destoryWebView() {
        if(webView != null){
            // Detaches the WebView from its parent before destroying it.
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * String given to the page's doZoom; it is "" until initBottomView or the font dialog assigns
     * one of the three size constants.
     */
    String font_size = "";
    private String font_choice_size;
    @Override
    public void onClick(View v) {
        // DoubleClickUtils filters rapid repeat taps before any action runs.
        if(!DoubleClickUtils.isDoubleClick()){
        switch (v.getId()){
            case R.id.content_back:
                // Calls onStop directly before finishing the hosting activity.
                this.onStop();
                getActivity().finish();
                break;
            case R.id.content_comment://评论
                // Opens comments for this article's info and resource IDs with the fixed argument
                // "1".
                CommentActivity.intent(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.font_set_lin://字体设置
                // The dialog starts from the shown size, so confirming without a pick keeps it.
                font_choice_pos = font_pos;
                font_choice_size = font_size;
                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(R.array.article_fontsize, font_pos, (dialog, which) -> {
                            // The choice is kept in font_choice_pos and font_choice_size and becomes
                            // font_pos, font_size and the stored preference only on confirm.
                            font_choice_pos = which;
                            switch (which){
                                case 0:
                                    font_choice_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                    break;
                                case 1:
                                    font_choice_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                    break;
                                case 2:
                                    font_choice_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                    break;
                                default:
                                    break;
                            }
                        })
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            font_pos = font_choice_pos;
                            font_size = font_choice_size;
                            // The saved index is what initBottomView reads the next time an
                            // article opens.
                            SPUtils.init().put("font_pos", font_pos);//保存字号
                            switch (font_pos){
                                case 0://大
                                    font_size_text.setText("字号：大");
                                    break;
                                case 1://中
                                    font_size_text.setText("字号：中");
                                    break;
                                case 2://小
                                    font_size_text.setText("字号：小");
                                    break;
                                default:
                                    break;
                            }
                            // Re-running doZoom applies the new size to the page already shown,
                            // without reloading it.
                            webView.loadUrl("javascript:doZoom('" + font_size + "')");
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancle, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                break;
            case R.id.content_collect://收藏
                // The button image and toast change right away, before the presenter's collect or
                // cancel request has completed.
                if(isCollection){
                    presenter.cancleCollection(infoEntity.getInfoId());
                    isCollection = false;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(infoEntity);
                    isCollection = true;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                break;
            case R.id.content_share:
                // Starts a background download of the share image. The code goes straight on to
                // build the share and does not wait for it.
                saveImage();
                String shareUrl = mArticleEntity.getDownUrl();//分享的地址
                String title = mArticleEntity.getTitle();//分享标题
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(shareUrl);
                oks.setText(title + shareUrl);
                // Uses the article's own image file, named after its info ID, when an image URL
                // exists, and the bundled default.png otherwise.
                if(infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())){//如果有图片
                    oks.setImagePath(shareImgPath + infoEntity.getInfoId() + ".png");
                } else {//没有图片
                    oks.setImagePath(shareImgPath + "default.png");
                }
                if(infoEntity.getImageurl() != null){
                    // Only the first URL of a comma list is shared. For example "a.jpg,b.jpg"
                    // gives "a.jpg".
                    oks.setImageUrl(infoEntity.getImageurl().split(",")[0]);
                }
                oks.setUrl(shareUrl);
                oks.setSilent(false);//是否直接弹出分享
                oks.show(getActivity());
                break;
            default:
                break;
        }
        }
    }

    /**
     * 保存分享图片
     */
    private void saveImage(){
        // Downloads the first listed image to shareImgPath plus the info ID and ".png", only when
        // that file does not exist yet. Later shares of the same article reuse the cached file.
        if(infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())){
            String[] picUrls = infoEntity.getImageurl().split(",");
            String imgFile = shareImgPath + infoEntity.getInfoId() + ".png";
            if(!FileUtils.isFileExists(imgFile)){//本地没有当前文件
                RequestParams params = new RequestParams(picUrls[0]);
                params.setSaveFilePath(imgFile);
                // The download runs asynchronously, and every callback is empty, so success or
                // failure is never reported.
                x.http().get(params,
                        new Callback.CommonCallback<File>() {
                            @Override
                            public void onSuccess(File result) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });
            }
        }
    }

    /**
     * 保存默认图片
     */
    private void saveDefaultImage() {
        // Writes the app logo once as default.png, the share image for articles without pictures.
        // Any exception is printed, so a storage problem does not stop initView.
        try {
            // The folder lies under the cache path for the Pictures directory, with "/share/"
            // appended.
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES)+"/share/";
            if(!FileUtils.isFileExists(shareImgPath + "default.png")){//本地没有当前文件
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapUtils.save(pic, shareImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理返回键事件
     */
    public void backPress() {
        // Shared by the RxBus "article" event; all the work is in intentHome.
        intentHome();
    }

    /**
     * 跳转到首页
     */
    private void intentHome() {
        // When opened from a push, this first starts the home activity named by
        // BaseConfig.HOME_PACKAGE_URL in this package. The current activity is finished in every
        // case.
        if("push".equals(from)){//来自推送
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        getActivity().finish();
    }

}
