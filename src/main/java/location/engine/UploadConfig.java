package location.engine;

import android.content.Context;

import java.io.File;

/** What LocationUploader uploads (files in cacheDir named prefix*, without the exclude keyword), where, how and how often. */
public class UploadConfig {
    public String taskKey = "", tag = "LocUploader", filePrefix = "", excludeKeyword = "\u0000", uploadUrl = "";
    public Context context;
    public File cacheDir;
    public NetPolicy netPolicy = new NetPolicy(NetPolicy.NetPolicyType.WIFI, 1024 * 1024, 10);
    public long uploadInterval = 30 * 60 * 1000L, expireTime = 7 * 86400000L;
    public DataProcessor dataProcessor;
    public boolean keepAlive;
    public volatile UploadStats lastStats;

    public String getTaskKey() {
        return taskKey;
    }

    public String getTag() {
        return tag;
    }

    public Context getContext() {
        return context;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public NetPolicy getNetPolicy() {
        return netPolicy;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public String getExcludeKeyword() {
        return excludeKeyword;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public DataProcessor getDataProcessor() {
        return dataProcessor;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void onUploadFinished(UploadStats stats) {
        lastStats = stats;
    }
}
