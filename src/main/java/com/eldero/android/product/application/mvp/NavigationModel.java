package com.eldero.android.product.application.mvp;

import android.content.Context;
import android.text.format.Formatter;

import com.fenghj.android.utilslibrary.UtilsInit;

import java.io.File;

import org.xutils.x;

/**
 * Measures and clears the app's cache folders (internal and external) off the main thread; the
 * callback runs on the main thread.
 */
public class NavigationModel {

    public void computeCacheSize(final NavigationConstract.Callback callback) {
        x.task().run(() -> {
            long size = 0;
            for (File dir : cacheDirs()) {
                size += walk(dir, false);
            }
            final String text = Formatter.formatFileSize(UtilsInit.getContext(), size);
            x.task().post(() -> callback.computeSuccess(text));
        });
    }

    public void clearCache(final NavigationConstract.Callback callback) {
        x.task().run(() -> {
            for (File dir : cacheDirs()) {
                walk(dir, true);
            }
            x.task().post(callback::clearSuccess);
        });
    }

    private static File[] cacheDirs() {
        Context context = UtilsInit.getContext();
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /** Size of everything under dir; with delete, removes it too (dir itself stays). */
    private static long walk(File dir, boolean delete) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? walk(f, delete) : f.length();
                if (delete) {
                    f.delete();
                }
            }
        }
        return size;
    }
}
