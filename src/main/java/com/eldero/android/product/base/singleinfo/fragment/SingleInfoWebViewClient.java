package com.eldero.android.product.base.singleinfo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;

class SingleInfoWebViewClient extends WebViewClient {

    private final SingleInfoFragment fragment;

    SingleInfoWebViewClient(SingleInfoFragment singleInfoFragment) {
        fragment = singleInfoFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("js://")) {  //js://后面是页面跳转的参数
            Uri uri = Uri.parse(url);
            new WebViewInterfaceMethods(fragment.getActivity()).getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
            return true;
        } else if (url.endsWith(".xls") || url.endsWith(".doc")
                || url.endsWith(".ppt") || url.endsWith(".pdf")
                || url.endsWith(".xlsx") || url.endsWith(".docx")
                || url.endsWith(".pptx") || url.endsWith(".rar")
                || url.endsWith(".zip")) {
            // The hand-off only happens after the user confirms; cancelling just closes the dialog
            // and nothing loads.
            new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.article_is_download)
                    .setPositiveButton(R.string.sure, (dialog, which) -> {
                        dialog.dismiss();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        fragment.startActivity(intent);
                    }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();
            return true;
        } else if (url.endsWith("jpg") || url.endsWith("png")) {
            // The suffix is checked without a dot, so any URL ending in those three letters is
            // dropped without loading.
            return true;
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load so each new page's doZoom script gets the fragment's font
        // size, passed inside single quotes as a string.
        fragment.webView.loadUrl("javascript:doZoom('" + fragment.font_size + "')");
    }
}
