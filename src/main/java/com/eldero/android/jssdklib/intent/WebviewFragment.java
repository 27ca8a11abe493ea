/*
 * newInstance packs the URL, title, back rule and top-bar type into the arguments. onCreateView
 * reads them back, builds the top bar, sets up the Cordova engine from the app's config.xml
 * preferences and plugin entries, then loads the URL. MyWebViewClient handles attachment, "/back"
 * and image links before Cordova does. After each page loads, it updates the close button and the
 * title. Resume, pause and destroy-view are passed on to the Cordova view.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/** WebviewActivity's Cordova web page inside a page (light apps). */
public class WebviewFragment extends Fragment {

    private String url, title, isgoback, topType;
    private SystemWebView webView;
    private CordovaWebView appView;
    private RelativeLayout close_r1;
    private TextView title_txt;

    /**
     * The keys are WebviewActivity's constants; onCreateView reads the values back with the same
     * keys.
     */
    public static WebviewFragment newInstance(String url, String title, String isgoback, String topType) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle args = new Bundle();
        args.putString(WebviewActivity.URL, url);
        args.putString(WebviewActivity.TITLE, title);
        args.putString(WebviewActivity.ISGOBACK, isgoback);
        args.putString(WebviewActivity.TOP_TYOE, topType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        url = args.getString(WebviewActivity.URL);
        title = args.getString(WebviewActivity.TITLE);
        isgoback = args.getString(WebviewActivity.ISGOBACK);
        topType = args.getString(WebviewActivity.TOP_TYOE);
        View view = inflater.inflate(R.layout.jssdk_webview, container, false);
        // topType "1" hides the whole top bar; any other value, null included, shows it.
        view.findViewById(R.id.top_rl).setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        close_r1 = view.findViewById(R.id.top_close_r1);
        title_txt = view.findViewById(R.id.webview_title);
        title_txt.setText(title);
        // Close ends the host activity, not just this fragment.
        close_r1.setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.top_refresh_r1).setOnClickListener(v -> webView.reload());
        view.findViewById(R.id.top_back_rl).setOnClickListener(v -> back());

        webView = view.findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        // The user-agent suffix is set on the parsed preferences before they are handed to both
        // the engine and appView.init.
        parser.getPreferences().set("AppendUserAgent", "eldero_1.4.2");
        SystemWebViewEngine engine = new SystemWebViewEngine(webView, parser.getPreferences());
        appView = new CordovaWebViewImpl(engine);
        // MyWebViewClient extends Cordova's client, so links it does not handle still go through
        // Cordova.
        webView.setWebViewClient(new MyWebViewClient(engine));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        // The cast requires the hosting activity to be an AppCompatActivity.
        CordovaInterfaceImpl cordova = new CordovaInterfaceImpl((AppCompatActivity) getActivity());
        appView.init(cordova, parser.getPluginEntries(), parser.getPreferences());
        // Runs after init, because the plugin manager only exists once appView is initialised.
        cordova.onCordovaInit(appView.getPluginManager());
        appView.loadUrlIntoView(url, true);
        return view;
    }

    private void back() {
        // isgoback "1" makes back close the activity at once; otherwise back walks the web history
        // and closes only when none is left.
        if (!"1".equals(isgoback) && webView.canGoBack()) webView.goBack();
        else getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        appView.handleResume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        appView.handlePause(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appView.handleDestroy();
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String link) {
            // The pattern must match the whole link, so "a.pdf" matches but "a.pdf?x=1" does not;
            // the file is opened through ACTION_VIEW only after the user confirms.
            if (link.matches(".*\\.(xls|doc|ppt|pdf|xlsx|docx|pptx|rar|zip)")) {
                new AlertDialog.Builder(getActivity()).setTitle("是否下载此附件？")
                        .setPositiveButton("确定", (d, i) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                        .setNegativeButton("取消", null).show();
                return true;
            }
            // A link ending in "/back" acts as the back button, and links ending in "jpg" or "png"
            // are swallowed; both cases return true, so the web view does not load them.
            if (link.endsWith("/back")) back();
            else if (!link.endsWith("jpg") && !link.endsWith("png")) return super.shouldOverrideUrlLoading(view, link);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String link) {
            super.onPageFinished(view, link);
            // The close button shows only while the web view has history to go back through.
            close_r1.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            // A title given in the arguments wins; only an empty one is replaced by the page's own
            // title.
            if (TextUtils.isEmpty(title)) title_txt.setText(view.getTitle());
        }
    }
}
