/*
 * Returns true only after the whole stream has been written. Empty arguments and any exception
 * return false.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file, or else an asset of that path, into a directory under the same name.
 */
public class FileCopyUtil {
    public static boolean copy(Context context, String src, String destDir) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(destDir)) {
            return false;
        }
        File source = new File(src);
        File dir = new File(destDir);
        // The result of mkdirs is not checked, so a failure shows up as an exception when the
        // output opens.
        dir.mkdirs();
        // A path that is not an existing file is opened as an asset. Either way, the copy is named
        // after the path's last segment.
        try (InputStream in = source.isFile() ? new FileInputStream(source) : context.getAssets().open(src);
             OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
