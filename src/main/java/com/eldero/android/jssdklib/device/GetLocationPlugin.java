/*
 * Answers the getLocation and getDistance actions by starting a location client and reporting the
 * first fix, or a timeout, back to the page. execute stops any earlier request, creates a fresh
 * LocationUtils wired to the shared handler and a fresh Timer, records which action was asked for,
 * then starts locating. If the coarse-location permission is missing, it is requested first, and
 * locating resumes in onRequestPermissionResult. A fix arriving as LOCATED and the 5-second NO_FIX
 * timeout both come through the handler. Each one stops the client and the timer and then answers
 * mCallbackContext.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.LocationUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationPlugin extends BaseCordovaPlugin {

    /**
     * type "0" returns the position object and "1" returns a distance; for "1", poi holds the
     * caller's "lat,lng" text, which is parsed only once the fix arrives.
     */
    private String poi,type;
    private LocationUtils getLocationUtil;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 12.3456 becomes "12.35" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");//保留两位小数
    /**
     * A cancelled Timer cannot schedule again, which is why execute builds a new one for every
     * call.
     */
    private Timer mTimer;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // A call before the last one has answered replaces it: its locating and timer stop.
        if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The handler passed here is where LocationUtils reports, so every result reaches the same
        // handleMessage.
        getLocationUtil = new LocationUtils(cordova.getActivity(),handler);
        mTimer = new Timer();
        if("getLocation".equals(action)){
            type = "0";
            poi = "";
            getLocation();
        }else if("getDistance".equals(action)){
            type = "1";
            // The first argument must be a "lat,lng" string such as "39.9,116.4"; it is not
            // checked here, and a bad value surfaces as the format error in the handler.
            poi = args.getString(0);
            getLocation();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }

        if ( mTimer != null ){
            mTimer.cancel();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the plugin, so the
     * timer thread can post NO_FIX here and the toast and callback run on that looper instead.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LocationUtils.LOCATED:
                    // Stopping the client and cancelling the timer before replying keeps the
                    // pending timeout from also answering this request.
                    if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if ( mTimer != null ){
                        mTimer.cancel();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("latitude",bundle.getDouble("latitude", 0.0));
                        jsonObject.put("longitude", bundle.getDouble("longitude", 0.0));
                        jsonObject.put("detailAddress", bundle.getString("addrStr", ""));
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city", "");
                        // An empty city only triggers a toast; the position object is still sent
                        // as a success.
                        if( "".equals( cityname )){
                            Toast.makeText(cordova.getActivity(),  "定位失败！", Toast.LENGTH_SHORT  ).show();
                        }
                        jsonObject.put("region", bundle.getString("district", ""));
                        PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                        if("0".equals(type)){
                            mCallbackContext.sendPluginResult(result);
                        }else{//计算距离
                            double lat2 = bundle.getDouble("latitude", 0.0);
                            double lng2 = bundle.getDouble("longitude", 0.0);
                            // For poi "39.9,116.4", lat1 is 39.9 and lng1 is 116.4; the fix is the
                            // second point, and a result of 3.456 is sent as "3.46km".
                            String[] jinweidu = poi.split(",");
                            double lat1 = Double.parseDouble( jinweidu[0]  );
                            double lng1 = Double.parseDouble(jinweidu[1]);
                            double thedistance = getLocationUtil.compusedistance(lat1, lng1, lat2, lng2);
                            mCallbackContext.success(df.format(thedistance) + "km");
                        }

                    } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        // e.g. a point without "lat,lng" numbers: the page is told
                        e.printStackTrace();
                        mCallbackContext.error("坐标格式错误");
                    }
                    break;

                // Posted by the timer task when no fix came within 5 seconds; the page gets an
                // error instead of a position.
                case LocationUtils.NO_FIX:
                    if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if ( mTimer != null ){
                        mTimer.cancel();
                    }
                    mCallbackContext.error("定位超时");
                    Toast.makeText(cordova.getActivity(), "定位超时！", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    private void getLocation() {
        // Only the coarse permission is checked; request code 1 is the one
        // onRequestPermissionResult looks for.
        if (cordova.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (getLocationUtil != null)
                getLocationUtil.mLocClient.start();
            // The timer is armed after the client starts, so the 5 seconds count from the start of
            // locating.
            setTimerTask();
        } else {
            cordova.requestPermission(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

    }

    //设置一个定时器,如果5秒中获取不到定位信息就弹出超时
    private void setTimerTask(){
        // A one-shot task that runs on the Timer's own thread, so it only posts a message and
        // leaves UI work to the handler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = LocationUtils.NO_FIX;
                handler.sendMessage(message);
            }
        }, 5000);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // Only request code 1 with the first permission granted restarts locating exactly as
        // getLocation does; any other outcome, an empty result array included, shows a toast and
        // fails the call.
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (getLocationUtil != null)
                getLocationUtil.mLocClient.start();
            setTimerTask();
        } else {
            Toast.makeText(cordova.getActivity(),"无法获取权限",Toast.LENGTH_SHORT).show();
            mCallbackContext.error("无法获取权限");
        }
    }
}
