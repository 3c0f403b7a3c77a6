/*
 * Periodically uploads cached files from a directory to a configured URL, driven by handler
 * messages on a looper. start checks the context and directory, listens for connectivity changes
 * and posts message 2001. Each 2001 runs uploadOnce and reposts itself after the configured
 * interval, while the 2002 sent by stop quits the handler thread. uploadOnce gates each attempt by
 * a one-minute in-memory throttle, the network policy and a daily count kept in preferences, then
 * hands uploadFiles to a worker thread. Bits in stats.flags record which gates and outcomes
 * occurred, and config.onUploadFinished receives the stats.
 */
package location.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class LocationUploader extends BaseSubProvider implements UploadJob {
    /**
     * Set while a worker is inside uploadFiles, so an overlapping run backs off.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * In-memory time of the last attempt that passed the one-minute check. stop resets it to 0 so
     * a restart is not throttled.
     */
    private long lastUploadTime;

    private UploadConfig config;

    /**
     * Assigned in start; while it is null, both file scans return at once.
     */
    private File cacheDir;

    /**
     * Created on the first keep-alive upload and reused afterwards.
     */
    KeepAliveUploader uploader;

    public LocationUploader(UploadConfig config) {
        this.config = config;
    }

    @Override
    public int getTaskId() {
        return toTaskId(this.config.getTaskKey());
    }

    @Override
    public String getLogTag() {
        return config.getTag();
    }

    /**
     * Unregistering throws if the receiver was never registered, for example when start returned
     * early; that is caught and logged. Message 2002 is then sent with no delay to quit the
     * handler thread.
     */
    @Override
    public void stop() {
        try {
            Context ctx = config.getContext();
            if (ctx != null) {
                ctx.unregisterReceiver(connectivityReceiver);
            }
        } catch (Throwable e) {
            Logger.error(getLogTag(), "listenNetworkState: unregist failed", e);
        }
        lastUploadTime = 0;
        sendDelayedMessage(2002, 0);
    }

    /**
     * 一次上传
     */
    public final void uploadOnce() {
        UploadStats stats = new UploadStats();
        stats.startTime = System.currentTimeMillis();

        long curT = System.currentTimeMillis();
        // 60000 ms: a second call within a minute only sets flag 2 and returns, before any
        // cleanup.
        if (curT - lastUploadTime < 60000) {
            stats.flags = stats.flags | 2;
            if (Logger.isDebug()) {
                Logger.debug(getLogTag(), "last upload time: < 1min");
            }
            return;
        }

        //清理过期文件
        deleteExpiredFiles(stats);

        // Recorded before the network and daily checks, so even a refused attempt blocks the next
        // one for a minute.
        lastUploadTime = curT;

        NetPolicy netPolicy = config.getNetPolicy();
        NetPolicy.NetPolicyType netPolicyType = netPolicy.getType();
        long dailyUploadLimit = netPolicy.getUploadSizeLimit();
        long dailyTimesLimit = netPolicy.getDailyTimesLimit();

        boolean isupload = false;
        // get network state
        NetworkUtil.NetworkState networkState = NetworkUtil.getNetworkStatus();
        // Mobile needs policy MOBILE or MOBILEANDWIFI, and Wi-Fi needs WIFI or MOBILEANDWIFI. Any
        // other connected state is allowed whatever the policy.
        if (networkState != NetworkUtil.NetworkState.NETWORK_NONE) {
            if (networkState == NetworkUtil.NetworkState.NETWORK_MOBILE) {
                if (netPolicyType == NetPolicy.NetPolicyType.MOBILE ||
                        netPolicyType == NetPolicy.NetPolicyType.MOBILEANDWIFI) {
                    isupload = true;
                } else {
                    Logger.info(getLogTag(), "current net env is NETWORK_MOBILE, but config is not mobile, isupload = false");
                }
            } else if (networkState == NetworkUtil.NetworkState.NETWORK_WIFI) {
                if (netPolicyType != NetPolicy.NetPolicyType.WIFI &&
                        netPolicyType != NetPolicy.NetPolicyType.MOBILEANDWIFI) {
                    Logger.info(getLogTag(), "current net env is NETWORK_MOBILE, but config is not mobile, isupload = false");
                } else {
                    isupload = true;
                }
            } else {
                isupload = true;
            }
        } else {
            Logger.info(getLogTag(), "current net env is NETWORK_NONE, isupload = false");
            isupload = false;
        }

        // This local shadows the field: it is the persisted time of the last started upload,
        // defaulting to now. A first-ever run therefore falls inside the current window with a
        // count of 0 and sets flag 0x10.
        long lastUploadTime = ((Long) PrefUtil.get("LocationSDK", getLogTag() + "_up_one_t", curT)).longValue();
        long todayUploadCount = ((Long) PrefUtil.get("LocationSDK", getLogTag() + "_up_one_c", new Long(0))).longValue();

        if (Logger.isDebug()) {
            Logger.info(getLogTag(), "lat_up_time:" + lastUploadTime + ", todayuploadtimes: " + todayUploadCount);
        }

        if (isupload) {
            // 86400000 ms is 24 hours from the last started upload, not a calendar day. Because
            // each upload rewrites that time, the count resets only after a full 24-hour gap:
            // uploads at hours 0, 10 and 20 keep counting up, and one at hour 45 resets the count
            // to 0 and records 1.
            if (curT - lastUploadTime < 86400000) {
                if (todayUploadCount >= dailyTimesLimit) {
                    isupload = false;
                    stats.flags = stats.flags | 8;
                } else {
                    stats.flags = stats.flags | 0x10;
                }
            } else {
                stats.flags = stats.flags | 0x20;
                PrefUtil.put("LocationSDK", getLogTag() + "_up_one_c", new Long(0));
                todayUploadCount = 0;
            }
        }

        // Both preference values are written before the worker starts, so a run that later finds
        // no files or fails still uses one of the day's slots.
        if (isupload) {
            PrefUtil.put("LocationSDK", getLogTag() + "_up_one_t", curT);
            PrefUtil.put("LocationSDK", getLogTag() + "_up_one_c", new Long(todayUploadCount + 1));

            Logger.info(getLogTag(), "start upload dir");
            ThreadUtil.execute("th_loc_task_t_consume", new UploadRunnable(stats, dailyUploadLimit));
        }
    }

    /**
     * Runs one uploadFiles pass on the worker thread and clears the guard afterwards.
     */
    class UploadRunnable implements Runnable {

        private UploadStats stats;
        private long uploadLimit;

        public UploadRunnable(UploadStats stats, long uploadLimit) {
            this.stats = stats;
            this.uploadLimit = uploadLimit;
        }

        @Override
        public void run() {
            // Flag 0x40 marks a run skipped because another worker still holds the guard.
            if (uploading.get()) {
                stats.flags = stats.flags | 0x40;
                return;
            }
            uploading.set(true);

            try {
                runUpload(LocationUploader.this, stats, uploadLimit);
            } catch (Throwable e) {
                // If logging itself throws, the guard is cleared before the rethrow so later runs
                // are not blocked.
                try {
                    Logger.error(getLogTag(), "upload error.", e);
                } catch (Throwable e1) {
                    uploading.set(false);
                    throw e1;
                }
            }
            uploading.set(false);
        }
    }

    public static void runUpload(LocationUploader ctrl, UploadStats stats, long uploadLimit) {
        ctrl.uploadFiles(stats, uploadLimit);
    }


    public void scheduleUpload() {
        // A 30-second delay after connectivity returns; the handled 2001 then reposts itself like
        // a scheduled one.
        sendDelayedMessage(2001, 30 * 1000);
    }

    @Override
    public int start(Looper looper) {
        Context ctx = config.getContext();
        if (ctx == null) {
            Logger.warn(getLogTag(), "context is null");
            return -1;
        }

        cacheDir = config.getCacheDir();
        // A missing directory makes start return -2 without posting the first upload message; -1
        // means no context.
        if (cacheDir == null || cacheDir.exists() == false) {
            Logger.warn(getLogTag(), "file dir is null");
            return -2;
        }

        try {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            config.getContext().registerReceiver(connectivityReceiver, filter);
        } catch (Throwable e) {
            Logger.error(getLogTag(), "listenNetworkState: failed", e);
        }

        // The first attempt runs 40 seconds after start.
        sendDelayedMessage(2001, 40 * 1000);
        return 0;
    }

    @Override
    public void close() {
        shutdown();
    }

    @Override
    public void handleMessage(Message msg) throws Exception {
        int code = msg.what;

        if (code == 2001) {
            uploadOnce();

            // Reposted after every handled attempt, including throttled or refused ones, so the
            // cycle continues until 2002 quits the thread.
            sendDelayedMessage(2001, config.getUploadInterval());

        } else if (code == 2002) {
            HandlerUtil.quit(getHandlerThread());
        }
    }

    /**
     * 删除过期文件
     */
    public final void deleteExpiredFiles(UploadStats stats) {
        // Only files that match the prefix and do not contain the exclude keyword are considered,
        // the same filter uploadFiles uses.
        File[] listFiles = (cacheDir != null && cacheDir.exists()) ? cacheDir.listFiles() : null;
        if (ArrayUtil.isEmpty(listFiles)) {
            return;
        }

        long curT = System.currentTimeMillis();
        for (int i = 0, cnt = listFiles.length; i < cnt; i++) {
            File file = listFiles[i];
            String fileName = file.getName();

            // 若文件存在
            if (file.exists() && file.isFile() && fileName.startsWith(config.getFilePrefix())
                    && !fileName.contains(config.getExcludeKeyword())) {// 文件名满足条件
                // getExpireTime is compared with the file's age in milliseconds. Flag 4 and
                // deletedCount are updated even if delete returns false.
                if (curT - file.lastModified() > config.getExpireTime()) {// 文件生存时间超过阈值
                    file.delete();
                    stats.flags = (stats.flags | 4);
                    stats.deletedCount++;
                }
            }
        }
    }

    public final void uploadFiles(final UploadStats stats, final long uploadLimit) {
        // With no directory or no entries this returns before onUploadFinished, so no stats are
        // reported for that run.
        final File[] fileNames = (cacheDir != null && cacheDir.exists()) ? cacheDir.listFiles() : null;
        if (ArrayUtil.isEmpty(fileNames)) {
            return;
        }

        // 根据文件时间排序
        Arrays.sort(fileNames, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Newer files sort first, so when the byte limit is reached it is the oldest files
                // that wait for a later run.
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {// 从大到小
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // Counts every directory entry, including subdirectories and files skipped by prefix or
        // keyword.
        stats.fileCount = fileNames.length;

        int sumBytes = 0;
        for (int i = 0; i < fileNames.length; i++) {
            File file = fileNames[i];
            String fileName = file.getName();

            if (Logger.isDebug()) {
                Logger.info(getLogTag(), "upload curname : " + fileName);
            }

            // 若文件存在
            if (file.exists() && file.isFile() && fileName.startsWith(config.getFilePrefix())) {
                if (fileName.contains(config.getExcludeKeyword())) {// 文件名含排除关键字，跳过

                } else {
                    byte[] fileData = FileUtil.readBytes(file);// 文件数据

                    DataProcessor processor = config.getDataProcessor();
                    if (processor != null) {
                        // A processor returning null is treated as empty data, which deletes the
                        // file below.
                        fileData = processor.process(fileData);
                        if (fileData == null) {
                            fileData = new byte[0];
                        }
                    }

                    // sumBytes includes the current file before the limit check and keeps growing
                    // for skipped files. For example, with a limit of 1000 and files of 600, 300
                    // and 200 bytes, the first two are sent (600, 900) but the third is not
                    // (1100), nor is any later non-empty file.
                    sumBytes += (fileData).length;
                    stats.uploadBytes = sumBytes;

                    if (Logger.isDebug()) {
                        Logger.debug(getLogTag(), "upload file:" + file.getName() + ",len=" + (fileData).length + ",sum=" + sumBytes);
                    }

                    // 若文件为空文件，则删除文件
                    if ((fileData).length == 0) {
                        file.delete();
                    }

                    // 若累计上传数据未超过阈值
                    else if (stats.uploadBytes < uploadLimit) {
                        stats.flags = stats.flags | 0x100;

                        if (Logger.isDebug()) {
                            Logger.warn(getLogTag(), "upload terminal, due to cur upload sumBytes: " + sumBytes + ", uploadsize: " + uploadLimit);
                        }

                        // The keep-alive path reuses one uploader across files and runs; the other
                        // path calls HttpUploader statically for each file.
                        if (config.isKeepAlive()) {
                            if (uploader == null) {
                                uploader = HttpClientFactory.getInstance().createUploader();
                            }

                            Logger.info(getLogTag(), "use http alive mode");
                            uploader.upload(config.getUploadUrl(), fileData, 0, new FileUploadCallback(file, stats));
                        } else {
                            Logger.info(getLogTag(), "not use http alive mode");
                            HttpUploader.upload(config.getUploadUrl(), fileData, new FileUploadCallback(file, stats));
                        }

                    } else {
                        stats.flags = stats.flags | 0x80;
                    }
                }
            }
        }
        // Called once every request has been issued. successBytes and failedBytes are complete at
        // this point only if the uploaders call back before returning.
        config.onUploadFinished(stats);
    }

    /**
     * Bound to one file and the shared stats of its run; it settles that file after its request
     * ends.
     */
    class FileUploadCallback implements HttpUploader.UploadCallback {

        private File file;
        private UploadStats stats;

        public FileUploadCallback(File file, UploadStats stats) {
            this.file = file;
            this.stats = stats;
        }

        @Override
        public void onSuccessed(String url) {
            boolean deleted = false;
            // Adds the stored file's length, not the processed bytes that were sent, then deletes
            // the file so it is not uploaded again.
            if (file != null && file.exists()) {
                stats.successBytes += file.length();
                deleted = file.delete();
            }

            if (Logger.isDebug()) {
                Logger.debug(getLogTag(), "upload succeed:" + url + ", " + file.getName() + ", deleted: " + deleted);
            }
        }

        @Override
        public void onFailed(String url) {
            // The file is left in place, so the next run retries it unless it has expired by then.
            stats.failedBytes += file.length();
            if (Logger.isDebug()) {
                Logger.warn(getLogTag(), "upload failed:" + url);
            }
        }
    }

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignores any other broadcast, and null intents.
                if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    return;
                }

                boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                if (Logger.isDebug()) {
                    Logger.debug(getLogTag(), "intent:" + intent + ",");
                }

                // The noConnectivity extra defaults to false, so a broadcast without it also
                // schedules an upload. Any exception is swallowed silently.
                if (!noConnectivity) {// 现在有网了
                    scheduleUpload();
                }
            } catch (Throwable e) {
            }
        }
    };
}
