// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
