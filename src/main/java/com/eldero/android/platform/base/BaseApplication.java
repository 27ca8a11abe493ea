package com.eldero.android.platform.base;

import android.app.Application;

import com.fenghj.android.utilslibrary.UtilsInit;

import org.xutils.x;

/**
 * Starts xUtils (http, db, image, view injection) and the utils library, whose context the app's
 * settings read when they load.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        UtilsInit.init(this);
    }
}
