package com.tencent.navix.core.util;

import android.content.Context;

import java.io.File;

/**
 * Only builds path strings under context.getFilesDir(). No directory is created here. For example,
 * getLogsDir gives <files>/navigation/logs.
 */
public class StoragePaths {

    private static final String NAVIGATION_DIR_NAME = "navigation";
    private static final String HMM_DIR_NAME = "hmm";

    /**
     * @param context 上下文
     * @return files目录下的hmm目录路径
     */
    public static String getHmmDir(Context context) {
        // hmm sits directly under files, not under navigation.
        return getFilesPath(context) + File.separator + HMM_DIR_NAME;
    }

    /**
     * @param context 上下文
     * @return files/navigation目录下的location目录路径
     */
    public static String getLocationDir(Context context) {
        return getNavigationDir(context) + File.separator + "location";
    }

    /**
     * @param context 上下文
     * @return files/navigation目录下的navi_mconfig目录路径
     */
    public static String getMconfigDir(Context context) {
        return getNavigationDir(context) + File.separator + "navi_mconfig";
    }

    /**
     * @param context 上下文
     * @return files目录下的navigation目录路径
     */
    public static String getNavigationDir(Context context) {
        return getFilesPath(context) + File.separator + NAVIGATION_DIR_NAME;
    }

    /**
     * @param context 上下文
     * @return files/navigation目录下的logs目录路径
     */
    public static String getLogsDir(Context context) {
        return getNavigationDir(context) + File.separator + "logs";
    }

    /**
     * @param context 上下文
     * @return files/navigation目录下的reflux目录路径
     */
    public static String getRefluxDir(Context context) {
        return getNavigationDir(context) + File.separator + "reflux";
    }

    /**
     * @param context 上下文
     * @return files/navigation目录下的Screenshots目录路径
     */
    public static String getScreenshotsDir(Context context) {
        return getNavigationDir(context) + File.separator + "Screenshots";
    }

    /**
     * Every path here starts from this app-private files directory. Changing it moves every
     * directory above.
     */
    private static String getFilesPath(Context context) {
        return context.getFilesDir().getPath();
    }
}
