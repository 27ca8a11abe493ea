// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.content.Context;

import java.io.File;

/** The app's cache folder on external storage (internal cache when there is none). */
public class SDCardUtils {
    public static File getCacheDirectory(String type) {
        Context c = UtilsInit.getContext();
        File base = c.getExternalCacheDir();
        File dir = new File(base != null ? base : c.getCacheDir(), type == null ? "" : type);
        dir.mkdirs();
        return dir;
    }

    /** Path of getCacheDirectory(type); "" gives the base folder with a trailing separator. */
    public static String getCachePath(String type) {
        String path = getCacheDirectory(type).getAbsolutePath();
        return type == null || type.isEmpty() ? path + File.separator : path;
    }
}
