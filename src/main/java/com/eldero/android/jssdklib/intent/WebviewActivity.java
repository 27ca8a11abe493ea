/*
 * Shows a page inside a Cordova web view under a top bar with back, close, refresh and title
 * controls. intentActivity packs the URL, title, back mode and bar mode into extras. onCreate sets
 * the user agent suffix and the layout, then calls super.init, which builds the engine through
 * makeWebView and installs the custom client and download listener in createViews. initView then
 * reads the extras, loads the URL and wires the buttons. MyWebViewClient decides per link whether
 * to open an external app, offer a download, block an image, close the screen or let Cordova load
 * it.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {

    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    /**
     * Value "1" makes the back button close the screen at once instead of stepping back through
     * page history.
     */
    public static final String ISGOBACK = "ISGOBACK";
    //是否显示标题
    public static final String TOP_TYOE = "TOP_TYOE";
    private RelativeLayout close_r1;
    /**
     * The empty defaults are replaced by getStringExtra, which gives null for any extra the
     * launching intent did not set.
     */
    private String url = "",title = "",isgoback = "",topType = "";
    private TextView title_txt;
    private SystemWebView webView;
    /**
     * Any of the strings may be null; the checks in this class compare against "1" with
     * "1".equals(...), so a null value takes the default behaviour.
     */
    public static void intentActivity(Activity activityContext, String url,String title,String isgoback,String topType) {
        Intent intent = new Intent();
        intent.setClass(activityContext, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        activityContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init so the engine created there already sees the user agent suffix.
        preferences.set("AppendUserAgent" , "eldero_1.4.2");
        setContentView(R.layout.jssdk_webview);
        super.init();
        int statusBarPlaceColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        if (statusBarPlaceColor == Color.WHITE) {
            BarUtils.setStatusBarColor(this, statusBarPlaceColor, true);
        } else {
            BarUtils.setStatusBarColor(this, statusBarPlaceColor, false);
        }
        initView();
    }


    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        // The page starts loading before the bar controls are looked up; this works because the
        // web view already exists after super.init.
        loadUrl(url);

        RelativeLayout topRl = findViewById(R.id.top_rl);
        // Only "1" hides the bar; any other value, null included, keeps it visible.
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the normal mode, each press goes one page back, and the screen closes only
                // when there is no history left.
                if ("1".equals(isgoback)) finish();
                else {
                    if (webView.canGoBack()) webView.goBack();
                    else finish();
                }
            }
        });
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Called from inside super.init before createViews and initView, so webView is assigned
        // before either of them uses it.
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);//调整到适合webView大小(会很小)
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);

        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }

    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
        // Replacing Cordova's client with a subclass keeps its default handling for links that the
        // subclass does not intercept.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));

    }


    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {//对于特殊连接地址处理 true为终止，false继续执行下去


            // Returning true stops the web view from loading the link; only the final branch hands
            // the decision to Cordova.
            boolean canDeal = true;
            // Matches "alipays:" anywhere in the URL; clearing the component lets the system
            // choose the target only from the intent's data and category, and a failed parse or
            // launch is logged while the link is still blocked.
            if (url.contains("alipays:")) {//支持支付宝的一些操作
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {//对于附件的处理
                new AlertDialog.Builder(WebviewActivity.this)
                        .setTitle("是否下载此附件？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // 图片链接直接拦截，不加载
            } else if (url.endsWith("/back")) {
                // A URL ending in "/back" lets the page close this screen through plain
                // navigation.
                finish();
            } else canDeal = super.shouldOverrideUrlLoading(view, url);

            return canDeal;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view != null) {
                // The close button appears only when there is history to go back through, and each
                // finished page updates it.
                if (view.canGoBack()) close_r1.setVisibility(View.VISIBLE);
                else close_r1.setVisibility(View.GONE);
                // The page's own title fills the bar only when the launching intent gave no title
                // or an empty one.
                if (TextUtils.isEmpty(title))
                    title_txt.setText(view.getTitle());
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
