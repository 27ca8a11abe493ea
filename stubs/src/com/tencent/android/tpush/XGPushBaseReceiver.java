// Stand-in for the push SDK's XGPushBaseReceiver (com.tencent.android.tpush), written for this
// project. The app's subclass is registered in the manifest for action
// "com.tencent.android.tpush.action.FEEDBACK".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            onUnregisterResult(context, intent.getIntExtra("errorCode", -1));
        }
    }

    /** errorCode 0 means push was turned off. */
    public abstract void onUnregisterResult(Context context, int errorCode);
}
