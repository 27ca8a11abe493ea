/*
 * Shows a web page as a fragment. newInstance or withUrl puts the URL into the arguments, and
 * onCreateView reads it back, loads it in a JavaScript-enabled WebView and returns that view as
 * the fragment's whole layout. The plain WebViewClient keeps followed links inside the view.
 * JYZNFWWebViewFragment replaces that client after calling this method.
 */
package com.eldero.android.product.base.njjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A light-app column shown as a tab: its page loads in a web view, and links open in the same view.
 */
public class JYWebViewFragment extends Fragment {
    public static final String URL = "URL";
    protected WebView webView;

    public static JYWebViewFragment newInstance(String url) {
        return withUrl(new JYWebViewFragment(), url);
    }

    /**
     * The method is generic so subclasses get back their own type. The URL is stored under the URL
     * key, which onCreateView reads.
     */
    static <T extends Fragment> T withUrl(T fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A fragment created without withUrl has no arguments, and this line then throws.
        webView.loadUrl(getArguments().getString(URL));
        return webView;
    }
}
