// Stand-in for the navigation engine's file-finder JNI front: keeps the root directory it is given
// and answers directory n as <root>/dir<n>, created on demand.
package com.tencent.navix.core.jni;

import java.io.File;

public class FileFinderProviderJNI {
    private static volatile File root = new File(System.getProperty("java.io.tmpdir"), "navix");

    public static void setRootDirectory(File dir) {
        root = dir;
    }

    public static String InvokeGetDirectory(int type) {
        File dir = new File(root, "dir" + type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
