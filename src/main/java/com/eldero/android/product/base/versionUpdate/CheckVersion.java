/*
 * Runs one version check against the update address and acts on its JSON answer. A result of
 * "true" opens a dialog whose update button sends the download address to whichever app views it;
 * any other result shows the answer's message unless the check came from the splash. getInstance
 * hands out one shared instance, created on first use.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks version.do whether a newer version exists and offers it; from the splash ("splash") only a newer
 * version is shown, elsewhere the answer's message too. waitDialog, when given, is closed on the answer.
 */
public class CheckVersion {
    private static CheckVersion instance;

    public static CheckVersion getInstance() {
        if (instance == null) {
            instance = new CheckVersion();
        }
        return instance;
    }

    public void requestNewVersion(String from, Activity activity, Dialog waitDialog) {
        // Quiet mode hides both the no-update message and the failure text, so a check at start-up
        // only speaks up when there is a new version.
        boolean quiet = "splash".equals(from);
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getUpdateUrl()), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                } catch (Exception e) {
                    // An answer that is not JSON is handled as a failed request, so outside quiet
                    // mode it shows the failure text.
                    onError(e, false);
                    return;
                }
                if ("true".equals(jo.optString("result"))) {
                    // The activity may have closed while the request ran, and a dialog needs a
                    // window that is still alive.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // An answer without downurl leaves the update button with an empty address.
                    String downurl = jo.optString("downurl");
                    new AlertDialog.Builder(activity).setTitle("发现新版本 " + jo.optString("version"))
                            .setMessage(jo.optString("content"))
                            .setPositiveButton("更新", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downurl))))
                            .setNegativeButton("以后再说", null).show();
                } else if (!quiet) {
                    ToastUtils.showShort(jo.optString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!quiet) {
                    ToastUtils.showShort("检查更新失败");
                }
            }

            @Override
            public void onFinished() {
                // Runs once the request has ended, whether it succeeded or failed, so the wait
                // dialog closes either way; null means the caller showed no dialog.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }
}
