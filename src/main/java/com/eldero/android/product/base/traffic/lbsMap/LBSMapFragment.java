/*
 * Shows a driving route in a WebView from the user's current location to a destination given as
 * latitude, longitude and address arguments. initView reads the arguments, sets up the WebView,
 * opens a progress dialog and creates the handler. initData asks for coarse location and, if it is
 * granted, starts the location client with that handler. The handler stops the client on each
 * result and stores the user's coordinates on a fix. It then posts message 111 to itself, and
 * handling that message builds the route URL and loads it. The back, forward and refresh buttons
 * move through the WebView history, and their icons are updated after every page finishes loading.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class LBSMapFragment extends BaseFragment implements View.OnClickListener {

	// 目标位置经纬度
	private String lat, lng;
	// 目标地址
	private String add;
	@ViewInject(R.id.webview)
	private WebView webView;
	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;
	/**
	 * Empty means no fix yet; they stay empty after NO_FIX, and showMapView tests them to warn the
	 * user.
	 */
	private String longitude = "";
	private String latitude = "";
	private String locationName = "";
	private MyHandle myHandle;
	public static final String LATITUDE="LATITUDE";
	public static final String LONGITUDE="LONGITUDE";
	public static final String ADDRESS="ADDRESS";
	/**
	 * Uses the same keys that parpareParams reads back.
	 */
	public static LBSMapFragment newInstance(String lat,String lng,String add) {
		Bundle args = new Bundle();
		args.putString(LATITUDE,lat);
		args.putString(LONGITUDE,lng);
		args.putString(ADDRESS,add);
		LBSMapFragment fragment = new LBSMapFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 获取地图定位实例
	 */
	private GetLocationUtil mGetLocationUtil;
	private ProgressDialog pDialog;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A fix that has not arrived yet is no longer waited for, nor its dialog shown.
		if (mGetLocationUtil != null) {
			mGetLocationUtil.mLocClient.stop();
		}
		pDialog.dismiss();
		if(webView!=null){
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.lbs_map_activity;
	}

	private void parpareParams() {
		Bundle bundle = getArguments();
		// Without arguments lat, lng and add stay null, and string concatenation then writes
		// "null" into the destination part of the URL.
		if (bundle != null) {
			lat = bundle.getString(LATITUDE);
			lng = bundle.getString(LONGITUDE);
			add = bundle.getString(ADDRESS);
		}
	}

	@Override
	protected void initView() {
		parpareParams();
		initWebView();
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("请稍候...");
		// Closed by the first location result or by the first page that finishes, whichever comes
		// first.
		pDialog.show();
		myHandle = new MyHandle(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
	}

	@Override
	protected void initData() {
		RxPermissions mRxPermissions = new RxPermissions(getActivity());
		// bindToLifecycle ties the request to the fragment's lifecycle; on denial only a toast is
		// shown, so no location is started and no page is loaded.
		mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
				.compose(bindToLifecycle())
				.subscribe((Boolean aBoolean) -> {
					if (aBoolean){
						location();
					}else {
						ToastUtils.showShort("定位权限申请失败");
					}
				});

	}

	private void location() {
		// The handler is passed in so that location results arrive as messages on it.
		mGetLocationUtil = new GetLocationUtil(myHandle);
		mGetLocationUtil.mLocClient.start();
	}

	@Override
	public void setPresenter() {

	}

	/**
	 * The origin is the user's fix, e.g. latitude "32.0" and longitude "118.8" become
	 * "latlng:32.0,118.8", and the destination comes from the arguments.
	 */
	private void showMapView() {
		// 组合导航数据
		String urlString = "http://api.map.baidu.com/direction?" + "origin="
				+ "latlng:" + latitude + "," + longitude + "|name:" + locationName
				+ "&destination="
				+ "latlng:" + lat + "," + lng + "|name:" + add + "&mode=driving"
				+ "&region=南京&output=html"
				+ "&src=示例公司|微门户3.0.0";

		// Only warns: the URL is still loaded, with an empty origin position.
		if ("".equals(latitude) || "".equals(longitude))
			ToastUtils.showShort("对不起，系统不能获取到您所在位置的经纬度。");
		webView.loadUrl("about:blank");
		webView.loadUrl(urlString);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three buttons, so the view id picks the action.
		if (v.getId() == R.id.webview_goback_btn) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			webView.reload();
		}
	}

	@SuppressLint("ResourceAsColor")
	private class MyWebViewClient extends WebViewClient {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			pDialog.dismiss();
			// The icons switch between the active selector and the disabled image, following what
			// the history allows after each load.
			if (webView.canGoBack()) {
				gobackBtn.setImageResource(R.drawable.article_link_goback_selector);
			} else {
				gobackBtn.setImageResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn.setImageResource(R.drawable.article_link_goforword_selector);
			} else {
				forwordBtn.setImageResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
	}
	/**
	 * 接受handle请求的事件
	 */
	private static class MyHandle extends Handler {
		/**
		 * Held weakly so queued messages don't keep the fragment alive once it is gone.
		 */
		private WeakReference<LBSMapFragment> mFragment;

		private MyHandle(LBSMapFragment fragment) {
			mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page that is gone, or whose view is, takes no more results.
			if (mFragment.get() == null || mFragment.get().getView() == null) {
				return;
			}
			// Every result stops the client, so only one fix is used for each start.
			if(mFragment.get().mGetLocationUtil.mLocClient != null &&
					mFragment.get().mGetLocationUtil.mLocClient.isStarted()){
				mFragment.get().mGetLocationUtil.mLocClient.stop();
			}
			switch (msg.what) {
				case GetLocationUtil.LOCATED://定位成功,获取用户位置
					mFragment.get().pDialog.dismiss();
					mFragment.get().longitude =  String.valueOf(msg.getData().getDouble("longitude"));
					mFragment.get().latitude =  String.valueOf(msg.getData().getDouble("latitude"));
					mFragment.get().locationName = msg.getData().getString("addrStr");
					// Loading goes through message 111 instead of a direct call, so the page loads
					// on a later pass of the handler.
					mFragment.get().myHandle.sendEmptyMessage(111);
					break;
				case GetLocationUtil.NO_FIX://定位失败
					mFragment.get().pDialog.dismiss();
					mFragment.get().myHandle.sendEmptyMessage(111);
					break;
				// 111 is sent only by this handler itself, after either a fix or NO_FIX.
				case 111:
					mFragment.get().showMapView();
					break;
			}
		}
	}
}
