/*
 * Creates and returns directories and files under the app's files/NavigationX folder, creating
 * missing parents on each call. mkdirs results are not checked, and the File is returned either
 * way.
 */
package com.tencent.navix.core.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class NavFileUtil {
    /**
     * dir may be nested, like a/b, since mkdirs creates every missing level.
     */
    public static File getOrCreateSubDir(Context context, String dir) {
        File _dir = new File(getBaseDir(context), dir);

        if (!_dir.exists())
            _dir.mkdirs();

        return _dir;
    }

    /**
     * If createNewFile throws, the stack trace is printed and the File is still returned.
     */
    public static File getOrCreateFile(File dir, String fileName) {
        if (!dir.exists()) dir.mkdirs();

        File file = new File(dir, fileName);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    public static File getOrCreateDir(File parent, String name) {
        File _dir = new File(parent, name);

        if (!_dir.exists())
            _dir.mkdirs();

        return _dir;
    }

    public static File getBaseDir(Context context) {
        File dir = new File(context.getFilesDir(), "NavigationX");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }
}
