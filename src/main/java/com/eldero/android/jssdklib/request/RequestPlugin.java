/*
 * Bridges a web page's "request" call to an HTTP request sent through Retrofit, and hands the
 * reply back to the page. execute stores the url, body and header texts in fields and calls
 * request at once. request turns the two JSON texts into string maps, picks the service overload
 * with or without headers, and enqueues the call. The reply goes back as a JSON array, a JSON
 * object or plain text, depending on its first non-blank character, and every failure ends in
 * callbackContext.error.
 */
package com.eldero.android.jssdklib.request;

import android.support.annotation.NonNull;

import com.eldero.android.utils.httputils.RequestService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestPlugin extends CordovaPlugin {
    
    private String url;
    private String data;
    private String header;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        // Returning false tells Cordova the action is not handled; only "request" is.
        boolean rtFlag = true;
        if ("request".equals(action)) {
            // getString throws JSONException if fewer than three arguments arrive, so request is
            // then never reached.
            url = args.getString(0).trim();
            data = args.getString(1).trim();
            header = args.getString(2).trim();
            request(callbackContext);
        } else {
            rtFlag = false;
        }
        return rtFlag;
    }

    /**
     * Reads the fields that execute has just set; an empty data or header text leaves its map
     * empty.
     */
    private void request(final CallbackContext callbackContext) {
        Map<String, String> bodys = new HashMap<String, String>();
        Map<String, String> heads = new HashMap<String, String>();
        try {
            if (data != null && !"".equals(data)) {
                bodys = jsonObject2Map(new JSONObject(data));
            }
            if (header != null && !"".equals(header)) {
                heads = jsonObject2Map(new JSONObject(header));
            }
                
        } catch (Exception e) {
            // data or header that is not JSON: nothing is sent, the page is told
            e.printStackTrace();
            callbackContext.error("参数格式错误");
            return;
        }
        
        RequestService service = RetrofitWrapper.intance.cerate(RequestService.class);
        Call<String> call = null;
        // Headers are passed only when at least one was given; otherwise the overload without a
        // header map is used.
        if (heads != null && heads.size() > 0) {
            call = service.request(heads, url, bodys);
        } else {
            call = service.request(url, bodys);
        }
        
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    String mesg = response.body();
                    // Retrofit gives a null body for non-2xx replies, so error statuses end up
                    // here.
                    if (mesg == null) {
                        callbackContext.error("获取数据失败");
                    } else {
                        // For example "  [1,2]" goes back as a JSONArray, "{\"a\":1}" as a
                        // JSONObject and "ok" as text; a reply that starts with a bracket but does
                        // not parse drops to the catch.
                        if (mesg.trim().startsWith("[")) {
                            callbackContext.success(new JSONArray(mesg));
                        } else if (mesg.trim().startsWith("{")) {
                            callbackContext.success(new JSONObject(mesg));
                        } else {
                            callbackContext.success(mesg);
                        }   
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error("获取数据失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callbackContext.error("获取数据失败" + t);
            }
        });
        
    }
    
    /**
     * Flattens one level: each value becomes String.valueOf, so {"a":1,"b":{"c":true}} yields
     * a="1" and b="{\"c\":true}". A key whose value can't be read is logged and left out.
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonObject) {
        Map<String, String> outMap=new HashMap<String, String>();
        String mk = "";
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {
                mk = (String) keys.next();
                outMap.put(mk, String.valueOf(jsonObject.get(mk)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outMap;
    }

}
