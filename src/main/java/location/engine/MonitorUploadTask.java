/*
 * Reports upload statistics for one record provider and then clears them. increaseCounters adds to
 * persistent SharedPreferences counters split by file or buffer source, success or failure and
 * Wi-Fi or not. When the task runs it reads those sixteen counters together with the directory
 * file count, total size and free disk space, passes them to the provider's uploadMonitorData, and
 * then resets every counter to zero. All of these methods address the counters through
 * buildStorageKey.
 */
package location.engine;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MonitorUploadTask extends BaseTask
{
    final public RecordProvider monitor;
    final public String logTag;
    /**
     * Both fields are set once here and read whenever the task runs.
     */
    public MonitorUploadTask(RecordProvider monitor, String logTag)
    {
        this.monitor = monitor;
        this.logTag = logTag;
    }

    @Override
    public void runInner()
    {
        try
        {
            RecordProvider.MonitorData data = this.collectMonitorData(this.monitor);
            monitor.uploadMonitorData(data);
        }
        catch (Throwable e)
        {
            if (LogHelper.isDebugEnabled())
            {
                LogHelper.error(logTag, "MonitorUploadTask: getMonitorFileData error.", e);
            }
        }

        // Runs even when collecting or uploading threw, so counts gathered since the last run are
        // cleared whether or not they were reported.
        resetCounters(monitor);
    }

    public final RecordProvider.MonitorData collectMonitorData(RecordProvider monitor)
    {
        RecordProvider.MonitorData fileData = new RecordProvider.MonitorData();

        // The eight reads below cover each combination of file/buffer, success/failure and
        // Wi-Fi/non-Wi-Fi under a "<name>_Count_" prefix.
        final String prefFileSuccCountKey = monitor.getName() + "_Count_";

        // The (Long) cast assumes each stored value was written as a Long, which is what
        // increaseCounters and resetCounters write.
        fileData.fileSucWifiCount = (Long) getStoredValue(prefFileSuccCountKey, true, true, true, 0l);
        fileData.fileSucNonWifiCount = (Long) getStoredValue(prefFileSuccCountKey, true, true, false, 0l);
        fileData.fileFailWifiCount = (Long) getStoredValue(prefFileSuccCountKey, true, false, true, 0l);
        fileData.fileFailNonWifiCount = (Long) getStoredValue(prefFileSuccCountKey, true, false, false, 0l);
        fileData.buffSucWifiCount = (Long) getStoredValue(prefFileSuccCountKey, false, true, true, 0l);
        fileData.buffSucNonWifiCount = (Long) getStoredValue(prefFileSuccCountKey, false, true, false, 0l);
        fileData.buffFailWifiCount = (Long) getStoredValue(prefFileSuccCountKey, false, false, true, 0l);
        fileData.buffFailNonWifiCount = (Long) getStoredValue(prefFileSuccCountKey, false, false, false, 0l);

        // The same eight combinations again, now for byte totals under "<name>_SumSize_".
        final String prefFileSuccSumSizeKey = monitor.getName() + "_SumSize_";

        fileData.fileSucWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, true, true, true, 0l);
        fileData.fileSucNonWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, true, true, false, 0l);
        fileData.fileFailWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, true, false, true, 0l);
        fileData.fileFailNonWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, true, false, false, 0l);
        fileData.buffSucWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, false, true, true, 0l);
        fileData.buffSucNonWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, false, true, false, 0l);
        fileData.buffFailWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, false, false, true, 0l);
        fileData.buffFailNonWifiSize = (Long) getStoredValue(prefFileSuccSumSizeKey, false, false, false, 0l);

        File dir = new File(monitor.getDirPath());
        if (dir.exists() && dir.isDirectory())
        {
            File[] files = dir.listFiles();

            if (!CollectionUtil.isEmptyArray(files))
            {
                // fileNum counts every entry, subdirectories included, while totalFileSize below
                // adds only the lengths of non-directory entries.
                fileData.fileNum = files.length;
                for (File file : files)
                {
                    if (!file.isDirectory())
                    {
                        fileData.totalFileSize += file.length();
                    }
                }
            }
        }

        // Both figures default to 0 so that a failed or skipped query below reports zero rather
        // than leaving a stale value.
        fileData.internalAvailableBytes = 0L;
        fileData.externalAvailableBytes = 0L;
        try
        {
            // External free space is measured only when the storage state is MEDIA_MOUNTED, and
            // otherwise stays 0.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                fileData.externalAvailableBytes = statFs.getAvailableBytes();
            }
        }
        catch (Throwable e)
        {
            if (LogHelper.isDebugEnabled())
            {
                LogHelper.error(logTag, "MonitorUploadTask: getDiskSpaceRemainExternal error.", e);
            }
        }

        try
        {
            // Internal free space is taken from the filesystem at the path
            // Environment.getRootDirectory() reports.
            StatFs root = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            fileData.internalAvailableBytes = root.getAvailableBytes();
        }
        catch (Throwable e)
        {
            if (LogHelper.isDebugEnabled())
            {
                LogHelper.error(logTag, "MonitorUploadTask: getDiskSpaceRemainInternal error.", e);
            }
        }

        return fileData;
    }

    public static void increaseCounters(RecordProvider monitor, File monitorFile, byte[] data, boolean succ)
    {
        // A non-null file marks the upload as file-based, and a null file counts it as a buffer
        // upload.
        boolean isFile = (monitorFile != null);
        // Wi-Fi here follows NetworkUtil.getNetworkStatus, which may return a cached state up to
        // 500 ms old.
        boolean isWF = (NetworkUtil.getNetworkStatus() == NetworkUtil.NetworkState.NETWORK_WIFI);

        SharedPreferences storage = StorageHelper.getPreferences();

        String key = buildStorageKey(monitor.getName() + "_Count_", isFile, succ, isWF);
        Long old = (Long) PrefUtil.getValue(storage, key, 0l);
        // For a successful 300-byte buffer upload over mobile data, "<name>_Count_suc_nwf_buff"
        // grows by 1 and "<name>_SumSize_suc_nwf_buff" by 300.
        PrefUtil.putValue(storage, key, old + 1);

        key = buildStorageKey(monitor.getName() + "_SumSize_", isFile, succ, isWF);
        old = (Long) PrefUtil.getValue(storage, key, 0l);
        // data must not be null, because its length is added to the size counter.
        PrefUtil.putValue(storage, key, old + data.length);
    }

    public static void resetCounters(RecordProvider monitor)
    {
        // Writes 0 to the same sixteen keys that collectMonitorData reads, so the next report
        // starts from zero.
        String prefFileSuccCountKey = monitor.getName() + "_Count_";

        putStoredValue(prefFileSuccCountKey, true, true, true, 0l);
        putStoredValue(prefFileSuccCountKey, true, true, false, 0l);
        putStoredValue(prefFileSuccCountKey, true, false, true, 0l);
        putStoredValue(prefFileSuccCountKey, true, false, false, 0l);
        putStoredValue(prefFileSuccCountKey, false, true, true, 0l);
        putStoredValue(prefFileSuccCountKey, false, true, false, 0l);
        putStoredValue(prefFileSuccCountKey, false, false, true, 0l);
        putStoredValue(prefFileSuccCountKey, false, false, false, 0l);

        String prefFileSuccSumSizeKey = monitor.getName() + "_SumSize_";

        putStoredValue(prefFileSuccSumSizeKey, true, true, true, 0l);
        putStoredValue(prefFileSuccSumSizeKey, true, true, false, 0l);
        putStoredValue(prefFileSuccSumSizeKey, true, false, true, 0l);
        putStoredValue(prefFileSuccSumSizeKey, true, false, false, 0l);
        putStoredValue(prefFileSuccSumSizeKey, false, true, true, 0l);
        putStoredValue(prefFileSuccSumSizeKey, false, true, false, 0l);
        putStoredValue(prefFileSuccSumSizeKey, false, false, true, 0l);
        putStoredValue(prefFileSuccSumSizeKey, false, false, false, 0l);
    }

    /**
     * Parameters arrive in isFile, isSucc, isWF order, and buildStorageKey rearranges them into
     * the key layout.
     */
    public static Object getStoredValue(String keyPrefix, boolean isFile, boolean isSucc, boolean isWF, Object defValue)
    {
        SharedPreferences storage = StorageHelper.getPreferences();

        String key = buildStorageKey(keyPrefix, isFile, isSucc, isWF);
        return PrefUtil.getValue(storage, key, defValue);
    }

    // key layout: <prefix><suc|fail>_<wf|nwf>_<file|buff>
    public static String buildStorageKey(String base, boolean isFile, boolean isSucc, boolean isWF)
    {
        // For example, base "X_Count_" with isFile=true, isSucc=false, isWF=true gives
        // "X_Count_fail_wf_file".
        StringBuilder builder = new StringBuilder();
        builder.append(base);
        builder.append(isSucc ? "suc" : "fail");
        builder.append("_");
        builder.append(isWF ? "wf" : "nwf");
        builder.append("_");
        builder.append(isFile ? "file" : "buff");
        return builder.toString();
    }

    public static void putStoredValue(String keyPrefix, boolean isFile, boolean isSucc, boolean isWF, Object value)
    {
        SharedPreferences storage = StorageHelper.getPreferences();

        String key = buildStorageKey(keyPrefix, isFile, isSucc, isWF);
        PrefUtil.putValue(storage, key, value);
    }
}
