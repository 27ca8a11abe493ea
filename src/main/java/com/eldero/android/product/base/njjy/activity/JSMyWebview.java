/*
 * Hosts a WebView that shows either a remote page or raw HTML passed in through Intent extras,
 * with back, close and refresh buttons in a top bar. onCreate reads the extras and fixes up the
 * url, binds the views, and then configures and loads the WebView, in that order, because each
 * later step uses fields the earlier ones set. A custom WebViewClient watches for marker URLs that
 * close the activity, either after an optional logout or after returning a token or error message
 * to the caller with result code 321. The code field carries load errors from onReceivedError to
 * onPageFinished, and the chrome client drives the progress bar.
 */
package com.eldero.android.product.base.njjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.StatusBarUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.njjy.mvp.UserBlf;
import com.eldero.android.product.base.njjy.mvp.UserEntity;
import com.eldero.android.product.base.njjy.util.NetStateUtil;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.xutils.common.util.LogUtil;

public class JSMyWebview extends Activity implements View.OnClickListener {
	private RelativeLayout top_back_rl;
	private RelativeLayout top_close_r1;
	private RelativeLayout top_refresh_r1;
	private WebView webView;
	private ProgressBar webviewProgress;
	String url;
	String title;
	String isgoback;
	private TextView webview_title;
	/**
	 * Holds the error code of the current load, or 0 when it has none.
	 */
	private int code = 0;
	private int nowProgress = 0;
	private int contentstring;//等于1说明是显示html内容
	private int from;//等于2时关闭前退出登录
	private SharedPreferences sharedPreferences;
	private UserBlf blf;
	private UserEntity user;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
		setContentView(R.layout.nb_my_webview);
		prepareparams();
		findviewbyId();
		initmywebview();
	}

	/**
	 * 跳转本类的静态方法
	 */
	public static void intentStartActivity(Activity ac, String url, String title) {
		// Only url and title are set here, so contentstring defaults to 5, meaning the url is
		// loaded, and from defaults to 1, meaning no logout happens on the success marker.
		Intent intent = new Intent(ac, JSMyWebview.class);
		intent.putExtra("webviewurl", url);
		intent.putExtra("cordovawebviewtitle", title);
		ac.startActivity(intent);
	}

	public void prepareparams() {
		sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		blf = new UserBlf(this, null);
		Intent intent = getIntent();
		url = intent.getStringExtra("webviewurl");
		LogUtil.d("JSMyWebviewurl===" + url);
		title = intent.getStringExtra("cordovawebviewtitle");
		isgoback = intent.getStringExtra("isgoback");
		contentstring = intent.getIntExtra("contentstring", 5);
		from = intent.getIntExtra("from", 1);
		//url没有加http头的自动加上
		if (contentstring != 1) {
			if (!url.startsWith("http://")
					&& !url.startsWith("file://")
					&& !url.startsWith("https://")) {
				url = "http://" + url;
			}
		}
	}

	public void findviewbyId() {
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		top_close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
		top_refresh_r1 = (RelativeLayout) findViewById(R.id.top_refresh_r1);
		webview_title = (TextView) findViewById(R.id.webview_title);
		webView = (WebView) findViewById(R.id.rl_webview);
		webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
		top_refresh_r1.setOnClickListener(this);
		top_back_rl.setOnClickListener(this);
		top_close_r1.setOnClickListener(this);
		webview_title.setText(title);
	}

	/**
	 * 设置webview
	 */
	private void initmywebview() {
		WebSettings settings = webView.getSettings();

		// Appends a fixed suffix to the default user agent string that is sent with each request.
		settings.setUserAgentString(settings.getUserAgentString() + "eldero_Android_product/3.0.8");

		settings.setUseWideViewPort(true); // 设定支持viewport
		settings.setLoadWithOverviewMode(true); // 自适应屏幕

		settings.setDefaultFontSize(17); //设置默认字体大小

		settings.setLoadsImagesAutomatically(true);//加载图片

		settings.setJavaScriptEnabled(true);//javascript调用

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式

		settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

		/******************* 设置支持离线缓存 start *****************/
		settings.setDatabaseEnabled(true);
		// An app-private directory, used below as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();

		// 启用地理定位
		settings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		settings.setGeolocationDatabasePath(dir);
		// 启用DOM存储
		settings.setDomStorageEnabled(true);
		/******************* 设置支持离线缓存  end *****************/

		webView.setLongClickable(true);
		// Downloads are not saved by the WebView; the URL is handed to whatever app handles
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// This anonymous subclass replaces MyWebViewClient's shouldOverrideUrlLoading without
		// calling super, so ordinary links return false and the WebView loads them itself.
		webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The success marker closes the page. When from is 2, the user is first logged out
				// through UserBlf and the JS SDK. Returning true keeps the WebView from loading
				// the marker URL.
				if(url.contains("www.success.com")){
					if(from==2){
						blf.login_out();
						ElderoJSSDKUtil.LoginOut();
					}
					finish();
					return true;
				}
				if (url.contains("www.taizhoulogin.success")) {
					Intent intent = new Intent();
					if (url.contains("token")) {
						// Everything after "token=" is taken, which is six characters: for
						// "...?token=abc" the result is "abc". The errormsg branch skips the nine
						// characters of "errormsg=" in the same way.
						intent.putExtra("token", url.substring(url.indexOf("token")).substring(6));
					} else if (url.contains("errormsg")) {
						intent.putExtra("errormsg", url.substring(url.indexOf("errormsg")).substring(9));
					}
					// The caller gets result code 321 with either extra, or with neither if the
					// URL has no token and no errormsg. This branch then reaches return false
					// after finish().
					setResult(321, intent);
					finish();
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each load starts without an error, so a refresh after a failed load can show the page.
				code = 0;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// code is set by onReceivedError during this load, so a failed load stays hidden.
				if (code == 0) {
					webView.setVisibility(View.VISIBLE);
				}
				// Without a title passed in the Intent, the header falls back to the loaded page's
				// own title.
				if (TextUtils.isEmpty(title)) {
					webview_title.setText(view.getTitle());
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Both network states lead to the WebView being hidden; the error code is kept so
				// onPageFinished leaves the view hidden.
				code = errorCode;
				if (NetStateUtil.NetworkIsAvailable(JSMyWebview.this)) {
					webView.setVisibility(View.GONE);
				} else if (!NetStateUtil.NetworkIsAvailable(JSMyWebview.this)) {
					webView.setVisibility(View.GONE);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webView.setWebChromeClient(new MyWebChromeClient());
		// The same choice as on refresh: contentstring 1 renders url as UTF-8 HTML with no base
		// URL, and anything else loads it as an address.
		if (contentstring == 1) {
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_rl: {
				if (webView.canGoBack()) {
					// A current URL that contains "goback=1" makes the back button close the
					// activity even when history exists.
					if (webView.getUrl().contains("goback=1")) {
						finish();
					} else {
						webView.goBack();
					}
				} else {
					finish();
				}
				break;
			}
			case R.id.top_close_r1: {
				finish();
				break;
			}
			case R.id.top_refresh_r1: {
				// Refresh reloads the starting url (or HTML content), not the page currently shown.
				if (contentstring == 1) {
					webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
				} else {
					webView.loadUrl(url);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 让Back键跳转上层WebView
			if (webView.canGoBack()) {
				webView.goBack();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Base behaviour: every navigation is loaded in this same WebView and reported as
			// handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * 显示加载进度
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			// At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets
			// its level, so each new load brings the bar back.
			if (nowProgress == 100) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				if (webviewProgress.getVisibility() == View.GONE)
					webviewProgress.setVisibility(View.VISIBLE);
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
