// Stand-in for the push SDK's XGPushManager (com.tencent.android.tpush), written for this project:
// no push service is reachable, so registering always succeeds with a token made for this device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** Answers callback.onSuccess(token, 0) on the main thread. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        String id = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes(id.getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    /** Reports the result (0 = success) to the app's XGPushBaseReceiver, as the real service does. */
    public static void unregisterPush(Context context) {
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName()).putExtra("errorCode", 0));
    }
}
