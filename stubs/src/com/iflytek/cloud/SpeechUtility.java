// Stand-in for the speech SDK's SpeechUtility (com.iflytek.cloud), written for this project; no
// speech service is reachable here, so it only keeps the one instance.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
