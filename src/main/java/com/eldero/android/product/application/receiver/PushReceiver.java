package com.eldero.android.product.application.receiver;

import android.content.Context;

import com.eldero.android.platform.rxutils.RxBus;
import com.tencent.android.tpush.XGPushBaseReceiver;

/**
 * The app's push receiver: passes the result of turning push off to SettingActivity as the "push"
 * event (true when it succeeded).
 */
public class PushReceiver extends XGPushBaseReceiver {
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        RxBus.getInstace().post("push", errorCode == 0);
    }
}
