// Stand-in for Bugly's CrashReport (crash reporting SDK; the maker's build may not be used): keeps
// the app id, debug flag, strategy and user id it is given; reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String appId;
    public static boolean debug;
    public static UserStrategy strategy;
    public static String userId;

    public static class UserStrategy {
        public final Context context;
        public boolean uploadProcess = true;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(Context context, String userId) {
        CrashReport.userId = userId;
    }
}
