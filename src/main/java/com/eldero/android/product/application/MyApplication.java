/*
 * Application start-up builds the shared database configuration, records the package name, and
 * sets up logging, the JS SDK, cache folders, push registration and the speech SDK, in that order.
 * Paths built in initCachePath depend on PACKAGENAME, so it must be set before that call. The push
 * preference is both read to decide whether to register and rewritten by the registration result.
 */
package com.eldero.android.product.application;

import android.os.Environment;

import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.BuildConfig;
import com.eldero.android.product.config.BaseConfig;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

import org.xutils.DbManager;

public class MyApplication extends BaseApplication {

    public static String PACKAGENAME;
    public static DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        /** xutil3数据库配置 */
        daoConfig = new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME)
            .setDbVersion(BaseConfig.DB_VERSION)
            .setAllowTransaction(true)
            .setDbOpenListener(db -> {
                // 开启WAL, 对写入加速提升巨大
                db.getDatabase().enableWriteAheadLogging();
            });
        // Must come before initCachePath, which would otherwise build paths containing "null".
        PACKAGENAME = getPackageName();
        new JLog.Builder().setLogSwitch(BuildConfig.DEBUG).setGlobalTag("fhj");
        //JSSDK
        ElderoJSSDK.initJSSDK(getApplicationContext(), "http://www.open.example/jmopen/");
        initCachePath();
        // Defaults to true when the key was never stored. A failed registration writes false, so
        // later launches skip registration until the key is set true again.
        if (SPUtils.init().getBoolean("issetting_pushopen", true)) {
            XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    JLog.v("===onSuccess===" + data.toString());
                    SPUtils.init().put("issetting_pushopen", true);
                }
    
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    JLog.v("===onFail===" + msg);
                    SPUtils.init().put("issetting_pushopen", false);
                }
            });
        }
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
    }
    
    public static String SYSTEM_OFFICE_SDCARDPATH, SYSTEM_ZIP, OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_Reader_SDCARDPATH;// 电子书
    
    /**
     * Builds folders under external storage; for package com.a that is
     * <storage>/Android/data/com.a/offline with download/ and zip/ below it, plus readerload/. If
     * the storage lookup throws, a fixed /mnt/sdcard root is used instead.
     */
    public static void initCachePath() {
        try {
            SYSTEM_OFFICE_SDCARDPATH = Environment.getExternalStorageDirectory() + "/Android/data/" + PACKAGENAME + "/offline";
            SYSTEM_Reader_SDCARDPATH = Environment.getExternalStorageDirectory() + "/Android/data/" + PACKAGENAME + "/readerload/";
        } catch (Exception e) {
            e.printStackTrace();
            SYSTEM_OFFICE_SDCARDPATH = "/mnt/sdcard/Android/data/" + PACKAGENAME + "/offline";
            SYSTEM_Reader_SDCARDPATH = "/mnt/sdcard/Android/data/" + PACKAGENAME + "/readerload/";
        }
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "/download/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "/zip/";
        File dirs = new File(OFFLINE_FILEDOWNLOAD);
        if (!dirs.exists()) {
            // mkdirs also creates the missing offline parent; its boolean result is ignored, so a
            // failure shows up only when files are written.
            dirs.mkdirs();// 创建目录
        }
        File zipDirs = new File(SYSTEM_ZIP);
        if (!zipDirs.exists()) {
            zipDirs.mkdirs();// 创建目录
        }
        File reader = new File(SYSTEM_Reader_SDCARDPATH);
        if (!reader.exists()) {
            reader.mkdirs();
        }
    }
}
