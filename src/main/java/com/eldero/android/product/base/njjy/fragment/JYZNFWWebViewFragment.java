package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.jssdklib.intent.WebviewActivity;

/**
 * The smart-service column ("智能服务"): a page of services; each service it links to opens in its own
 * web page screen, so the service list stays in the tab.
 */
public class JYZNFWWebViewFragment extends JYWebViewFragment {

    public static JYZNFWWebViewFragment newInstance(String url) {
        return withUrl(new JYZNFWWebViewFragment(), url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebviewActivity.intentActivity(getActivity(), url, "智能服务", "0", "0");
                return true;
            }
        });
        return view;
    }
}
