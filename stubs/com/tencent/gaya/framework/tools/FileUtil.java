// Stand-in for the gaya framework's file helpers.
package com.tencent.gaya.framework.tools;

import java.io.File;

public class FileUtil {
    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        return file.delete();
    }
}
