/*
 * Holds process-wide SDK state in one eagerly created singleton: the application context, the
 * caller's config and a component container. init must run before navigation starts, because the
 * navigator reads the application context and device id from here. Until init runs, getConfig and
 * getBizContext return null.
 */
package com.tencent.navix.core;

import android.content.Context;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.BizContext;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.core.common.jce.navcore.LogConfig;
import com.tencent.navix.core.jni.FileFinderProviderJNI;
import com.tencent.navix.core.util.NavFileUtil;
import com.tencent.navix.core.util.NavLog;

/**
 * Shared state of the navigation SDK, set up once by init.
 */
public class NavigatorContext {
    /**
     * Created at class load, so share never returns null.
     */
    private static final NavigatorContext INSTANCE = new NavigatorContext();
    private Config config;
    private BizContext bizContext;

    public static NavigatorContext share() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, gives the SDK its components (log, info, file finder), points
     * the engine's directories and the log at files/NavigationX.
     */
    public NavigatorContext init(Context context, Config config) {
        // Keeps the application context rather than the context passed in, so a short-lived
        // context such as an activity is not held by the static field.
        NavigatorZygote.applicationContext = context.getApplicationContext();
        this.config = config;
        bizContext = new BizContext()
                .putComponent(SDKLog.class, new SDKLog())
                .putComponent(SDKInfo.class, new SDKInfo(config.getDeviceId()))
                .putComponent(SDKFileFinder.class, new SDKFileFinder());
        // Native file lookups are rooted at the engine subdirectory, which is created if it is
        // absent.
        FileFinderProviderJNI.setRootDirectory(NavFileUtil.getOrCreateSubDir(context, "engine"));
        LogConfig logConfig = new LogConfig();
        logConfig.log_dir = NavFileUtil.getOrCreateSubDir(context, "logs").getAbsolutePath();
        // Logging starts only after the component container exists, because it receives the
        // container built above.
        NavLog.init(bizContext, logConfig);
        // Returns itself so share().init(...) can be chained.
        return this;
    }

    public Context getApplicationContext() {
        return NavigatorZygote.applicationContext;
    }

    public Config getConfig() {
        return config;
    }

    public BizContext getBizContext() {
        return bizContext;
    }

    /** Settings of the SDK user. */
    public static class Config {
        /**
         * Passed to the SDK info component in init and to the location controller when navigation
         * starts.
         */
        private final String deviceId;

        public Config(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
