/*
 * Turns the arguments into a form of fifteen named fields and posts it to the open platform's
 * senduserinfo address without waiting for the answer. The reply or the failure is only logged.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenghj.android.utilslibrary.JLog;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.RequestService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reports a web app's use to the open platform: type 1 a visit (city, network), 2 the stay, 3 a page error. */
public class ConfirmUtil {

    public static void senduserinfo(Context context, String type, String key, String secret, String loginname,
                                    String cityname, String ostype, String nettype, String operator, String remark,
                                    String clicknum, String starttime, String endtime, String errortype,
                                    String errortime, String errormsg) {
        // names and values pair up by index, so a new field must go at the same place in both
        // arrays.
        String[] names = {"type", "key", "secret", "loginname", "cityname", "ostype", "nettype", "operator", "remark",
                "clicknum", "starttime", "endtime", "errortype", "errortime", "errormsg"};
        String[] values = {type, key, secret, loginname, cityname, ostype, nettype, operator, remark,
                clicknum, starttime, endtime, errortype, errortime, errormsg};
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            // A null argument goes out as an empty string, so every field name is always sent; a
            // visit report, for example, sends errortype as "".
            params.put(names[i], values[i] == null ? "" : values[i]);
        }
        // The address is Constant.JSSDK_senduserinfo, which ElderoJSSDK.initJSSDK sets, and
        // enqueue runs the call asynchronously.
        RetrofitWrapper.intance.cerate(RequestService.class).request(Constant.JSSDK_senduserinfo, params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        JLog.v("==senduserinfo==" + response.body());
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        JLog.v("==senduserinfo==" + t);
                    }
                });
    }
}
