/*
 * Hosts a Cordova web view that loads a URL passed in by intent extras, under a top bar with back,
 * refresh and close buttons. When Constant.WEB_CHECK is set, GetKeySecret first fetches a key,
 * secret and module list for that URL off the main thread. In that mode the page loads and a
 * location lookup starts only if the key is non-empty; otherwise the activity finishes. The key,
 * secret, login name, start time and navigation count are shared fields feeding
 * ConfirmUtil.senduserinfo reports: type "1" after a location fix, "2" on destroy, and "3" on the
 * first 404 or 500. The web clients route payment links, attachments and a "/back" URL themselves,
 * and refresh the title and close button after each page.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.PhoneUtils;
import com.eldero.android.jssdklib.PluginList;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.LocationUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className:WebviewCountActivity
 * @description: Activity中继站
 */
public class WebviewCountActivity extends CordovaActivity {

    /**
     * Extra keys written by intentActivity and read back in initView; the ISGOBACK and TOP_TYOE
     * values only matter when they equal "1".
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    
    /**
     * Set by makeWebView while super.init() runs; createViews then attaches the custom clients to
     * this same view.
     */
    private SystemWebView webView;

    /**
     * 页面参数
     */
    private String url = "", title = "", isgoback = "", topType = "";
    /**
     * Sent with every report that carries a user, both the location report and the destroy report.
     */
    private String loginname = ""; //登录名
    private String startthetimes = ""; //启动时间
    /**
     * Starts at 1 for the first page and rises once per URL passed to shouldOverrideUrlLoading.
     * Opening the page and following two links gives 3 in the destroy report.
     */
    private int num = 1; //进入次数

    private RelativeLayout close_r1;
    private TextView title_txt;
    /**
     * Stay null until GetKeySecret succeeds; with WEB_CHECK off they remain null, so every report
     * guarded by a non-empty key check is skipped.
     */
    private String jssdkkey, jssdksercret;


    //报错情况
    private boolean isfiled = false;
    /**
     * Each error type is reported at most once per activity, whether it is caught by the HTTP
     * error callback or by the title check.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;

    /**
     * Captured once in initView and sent only with the location report.
     */
    private String net,providersnet;
    private LocationUtils getLocationUtil;
    /**
     * Five-second fallback that posts NO_FIX; cancelled by either location message or by
     * onDestroy.
     */
    private Timer mTimer;

    // 跳转中继站
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        // Fills the four extras that initView reads; any of them may be null, and the "1" checks
        // treat null like any other value.
        Intent intent = new Intent();
        intent.setClass(activity, WebviewCountActivity.class);
        intent.putExtra(WebviewCountActivity.URL, url);
        intent.putExtra(WebviewCountActivity.TITLE, title);
        intent.putExtra(WebviewCountActivity.ISGOBACK, isgoback);
        intent.putExtra(WebviewCountActivity.TOP_TYOE, topType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init() so that the engine built there from preferences gets the
        // appended user agent.
        preferences.set("AppendUserAgent", "eldero_1.4.2"); //webview 身份信息

        setContentView(R.layout.jssdk_webview);
        // Cordova's init calls makeWebView and then createViews, so the layout must already be set
        // for findViewById to find the web view.
        super.init(); // 初始化app

        //修改状态栏颜色
        int statusBarPlaceColor = ContextCompat.getColor(this, R.color.jssdk_layout_top);
        // Only the exact white colour value takes the true branch; any other colour, even
        // near-white, passes false.
        if (statusBarPlaceColor == Color.WHITE) {
            BarUtils.setStatusBarColor(this, statusBarPlaceColor, true);
        } else {
            BarUtils.setStatusBarColor(this, statusBarPlaceColor, false);
        }

        // 初始化界面
        initView();
    }

    // 初始化界面
    public void initView() {
        // 获取数据
        Intent intent = getIntent();
        // A missing extra replaces the "" default with null. The "1".equals checks then fail, so
        // the bar stays visible and back walks the web history.
        if (intent != null) {
            url = intent.getStringExtra(WebviewCountActivity.URL);
            title = intent.getStringExtra(WebviewCountActivity.TITLE);
            isgoback = intent.getStringExtra(WebviewCountActivity.ISGOBACK);
            topType = intent.getStringExtra(WebviewCountActivity.TOP_TYOE);
        }
        // Millisecond start time kept as text and sent in both the location and destroy reports,
        // so the destroy report pairs it with the end time.
        startthetimes = String.valueOf(System.currentTimeMillis());
        loginname = ElderoJSSDKUtil.getLoginName(getApplicationContext());
        net = NetworkUtils.getNetworkType();
        providersnet = PhoneUtils.getSimOperatorCode();

        // 顶部按钮
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        // Only topType "1" hides the whole bar; any other value, including null, shows it.
        topRl.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);
        title_txt.setText(title);
        // 关闭Webview
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewCountActivity.this.finish();
            }
        });
        // 刷新Webview
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // webview回退
        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isgoback "1", back always closes; otherwise it steps back through web
                // history and closes only when there is none left.
                if ("1".equals(isgoback)) {
                    WebviewCountActivity.this.finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        WebviewCountActivity.this.finish();
                    }
                }
            }
        });

        // With the check on, the URL waits for GetKeySecret to return a non-empty key. With it
        // off, the page loads at once, and no key or location is ever obtained.
        if (Constant.WEB_CHECK) {
            new GetKeySecret(url).execute();
        } else {
            loadUrl(url);
        }

    }


    //定位拿到 市
    Handler handlerlocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LocationUtils.LOCATED:
                    // Both cases stop the client and cancel the timer. A fix that arrives first
                    // therefore prevents the timeout message from ever being posted.
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city", "");
                        // An empty city still produces the report below, only with an empty city,
                        // after the toast.
                        if ("".equals(cityname)) {
                            Toast.makeText(WebviewCountActivity.this,"定位失败！",Toast.LENGTH_SHORT).show();
                        }
                        ConfirmUtil.senduserinfo(getApplicationContext(), "1", jssdkkey, jssdksercret, loginname, cityname, "2",net,providersnet,"","",startthetimes,"","","","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // A timeout only stops the lookup; no type "1" report is sent in this case.
                case LocationUtils.NO_FIX:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    break;
            }
        }
    };

    // 定位
    private void location() {
        // Called only after a non-empty jssdkkey was received, so the LOCATED report always has a key.
        getLocationUtil = new LocationUtils(WebviewCountActivity.this, handlerlocation);
        // The timer below is armed right after the client starts; if no LOCATED arrives within
        // 5000 ms, the lookup is treated as failed.
        getLocationUtil.mLocClient.start();
        // 开启定位时延
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread posts a message rather than touching the client itself, so
                // stopping and cancelling happen on the handler's thread.
                Message message = new Message();
                message.what = LocationUtils.NO_FIX;
                handlerlocation.sendMessage(message);
            }
        }, 5000);
    }

    // webview创建配置
    @Override
    protected CordovaWebView makeWebView() {
        // Looks up the view from the layout set in onCreate; settings applied here are in place
        // before Cordova wraps the view in its engine.
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);  // 设置加载进来的页面自适应手机屏幕
        webView.getSettings().setLoadWithOverviewMode(true); // 缩小至适合 Webview 的大小
        webView.getSettings().setSavePassword(false); //不提示保存密码
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }

    // webview客户端配置
    @Override
    protected void createViews() {
        // appView exists here because init builds it from makeWebView before calling createViews.
        // The clients set below replace the engine's defaults with the subclasses in this class.
        appView.getView().requestFocusFromTouch();
        // 页面报错监听
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        // 标题监听
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) appView.getEngine()));
        // 下载监听
        webView.setDownloadListener(new MyDownLoadListener(this));

    }


    // 销毁
    @Override
    public void onDestroy() {
        // Cancelling the timer and stopping location here keeps late location messages from
        // arriving after the activity is gone.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (getLocationUtil!=null&&getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }
        // 点击量 停留时间统计
        if (jssdkkey != null && !"".equals(jssdkkey)) {

            // Type "2" report carrying the navigation count, the start time and the current time.
            // For example, opened at 1000 and destroyed at 61000, it sends both values, sixty
            // seconds apart.
            ConfirmUtil.senduserinfo(getApplicationContext(), "2", jssdkkey, jssdksercret, loginname
                    , "", "", "", "", "", num + "", startthetimes, String.valueOf(System.currentTimeMillis()), "", "","");

        }
    }

    // 获取keysecret
    private class GetKeySecret extends AsyncTask<String, String, String> {

        private String appUrl;

        private GetKeySecret(String appUrl) {
            this.appUrl = appUrl;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // "false" marks failure for onPostExecute. Any exception leaves it unchanged, because
            // result is only assigned after the body is fully read.
            String result = "false";
            try {
                String uuid = "YOUR_UDID";
                long time = System.currentTimeMillis();

                // MD5 of the millisecond time, a salt and the udid; the same time value is also
                // sent as uniquecode.
                String tokenuuid = EncryptUtils.encryptMD5ToString(time + "YOUR_TOKEN_SALT" + uuid);
                URL url = new URL(Constant.JSSDK_get_keysecret);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);
                // Only appUrl is URL-encoded; the parameters are written to the request body.
                String params = "appUrl=" + URLEncoder.encode(appUrl, "UTF-8") + "&udid=" + uuid + "&uniquecode=" + time + "&tokenuuid=" + tokenuuid;
                conn.getOutputStream().write(params.getBytes());
                // Any status other than 200 is treated like an exception and yields "false".
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    result = ElderoJSSDKUtil.streamToString(is);
                } else {
                    result = "false";
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A body that is not JSON goes to the catch below, which refuses the app like
                // "false".
                if ("false".equals(result)) {
                    Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                    WebviewCountActivity.this.finish();
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or JSON-null field leaves the previous value, null on first run;
                    // TextUtils.isEmpty below rejects both null and "".
                    if (!jsonObject.isNull("key")) {
                        jssdkkey = jsonObject.optString("key", "");
                    }
                    if (!jsonObject.isNull("secret")) {
                        jssdksercret = jsonObject.optString("secret", "");
                    }
                    //解析控制的url
                    if (!jsonObject.isNull("modules")) {//modules
                        // The static list is reset only when "modules" is present. It is rebuilt
                        // comma-terminated: [{"spec":"a"},{"spec":"b"}] gives "a,b,", and an entry
                        // without spec adds a bare ",".
                        PluginList.PLUGINlIST = "";
                        JSONArray jsonArray = jsonObject.optJSONArray("modules");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An element that is not an object throws JSONException, which
                                // sends the whole response to the refusal in the catch.
                                JSONObject module = jsonArray.getJSONObject(i);
                                PluginList.PLUGINlIST += module.optString("spec", "") + ",";
                            }
                        }
                    }
                    // Loading and location both wait for a usable key, so every later report in
                    // this activity has one.
                    if (!TextUtils.isEmpty(jssdkkey)) {
                        loadUrl(url);
                        location();
                    } else {
                        Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                        WebviewCountActivity.this.finish();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                WebviewCountActivity.this.finish();
            }
        }
    }

    /**
     * 页面报错监听
     */
    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // 有网无法访问
            int statusCode = errorResponse.getStatusCode();
            JLog.v("==statusCode=="+statusCode);
            // 404等原因
            if (!is404Request && jssdkkey != null && !"".equals(jssdkkey)) {
                // Only exact 404 and 500 are reported, with error codes "1" and "2"; other
                // statuses are just logged.
                if (statusCode == 404) {
                    ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "1", String.valueOf(System.currentTimeMillis()), "url报错404");
                    is404Request = true;
                    isfiled = true;
                }
            }
            // 500等原因
            if (!is500Request && jssdkkey != null && !"".equals(jssdkkey)) {
                if (statusCode == 500) {
                    ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "2", String.valueOf(System.currentTimeMillis()), "url报错500");
                    is500Request = true;
                    isfiled = true;
                }
            }
        }

        /**
         * 返回true表示链接已由应用自行处理，WebView不再加载。
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Counted before routing, so links handled here, such as attachments and images, also
            // raise the count.
            num++;

            boolean handled = true;
            // Matches "alipays:" anywhere in the URL. The link is parsed as an intent URI, and
            // component and selector are cleared so it resolves only through browsable intent
            // filters. A parse or launch failure is caught and still returns true, so the web view
            // does not try to load it.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(
                            url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls") || url.endsWith(".doc")
                    || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx")
                    || url.endsWith(".pptx") || url.endsWith(".rar")
                    || url.endsWith(".zip")) {
                // Returns true at once; the file is handed to an ACTION_VIEW activity only if the
                // user confirms.
                new AlertDialog.Builder(WebviewCountActivity.this).setTitle("是否下载此附件？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();

            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // 图片链接不在WebView中加载
            } else if (url.endsWith("/back")) {
                // Lets the page close this activity by navigating to any URL ending in "/back".
                WebviewCountActivity.this.finish();
            } else {
                // Everything not matched above is left to Cordova's own client, which decides
                // whether the web view loads it.
                handled = super.shouldOverrideUrlLoading(view, url);
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button shows only while there is web history; on the first page, back
            // already closes the activity.
            if (view != null) {
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // 使用后台指定的title
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }
    }

    /**
     * 页面标题修改监听
     */
    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Fallback for versions without onReceivedHttpError. A title "Server Error 500"
            // contains "error", so it sends the 404-coded report, and it also contains "500", so
            // it sends the 500 report.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!is404Request && jssdkkey != null && !"".equals(jssdkkey)) {
                    if (title.contains("404") || title.toLowerCase().contains("error")) {
                        ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "1", String.valueOf(System.currentTimeMillis()), "url报错404");
                        is404Request = true;
                        isfiled = true;
                    }
                }
                if (!is500Request && jssdkkey != null && !"".equals(jssdkkey)) {
                    if (title.contains("500")) {
                        ConfirmUtil.senduserinfo(getApplicationContext(), "3", jssdkkey, jssdksercret, "", "", "", "", "", "", "", "", "", "2", String.valueOf(System.currentTimeMillis()), "url报错500");
                        is500Request = true;
                        isfiled = true;
                    }
                }
            }
        }
    }

}
