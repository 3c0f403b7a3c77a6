/*
 * Writes timestamped core log records for the location engine and schedules deletion of old log
 * files. getInstance lazily creates one shared processor; startup and shutdown switch the native
 * core-log option through LocSdkJni, and writeLog only forwards records to LogWriter while the
 * module reports itself started. scheduleLogCleanup hands a ClearCoreLogTask to TaskScheduler at
 * most once per processor, and that task prunes both the mllc directory and the record provider's
 * directory by age and size.
 */
package location.engine;

import com.tencent.tencentmap.lbssdk.service.LocSdkJni;

import java.io.File;
import java.util.Calendar;

public class CoreLogProcessor extends ModuleBase
{
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built processor.
     */
    public static volatile CoreLogProcessor instance = null;

    /**
     * Reused by every writeLog call to format the record timestamp.
     */
    final public Calendar calendar;
    /**
     * Starts true and is cleared by the first scheduleLogCleanup call, so later calls return
     * without queueing another cleanup.
     */
    public boolean clearScheduled;

    public CoreLogProcessor()
    {
        this.calendar = Calendar.getInstance();
        this.clearScheduled = true;
    }

    @Override
    public RecordProvider createRecordProvider()
    {
        return new CoreLogRecordProvider();
    }

    public static CoreLogProcessor getInstance()
    {
        if (instance == null)
        {
            synchronized (CoreLogProcessor.class)
            {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (instance == null)
                {
                    instance = new CoreLogProcessor();
                }
            }
        }
        return instance;
    }

    @Override
    public int startup()
    {
        if (getRecordProvider().isEnabled())
        {
            // Native core logging is switched on only when the provider is enabled, while shutdown
            // always switches it off.
            LocSdkJni.setLocationOption("set_open_core_log", "1");
        }

        return super.startup();
    }

    @Override
    public void shutdown()
    {
        LocSdkJni.setLocationOption("set_open_core_log", "0");
        // Logged before super.shutdown() runs, since writeLog drops records once the module no
        // longer reports itself started.
        writeLog("LOC", "destroy");

        super.shutdown();
    }

    public void scheduleLogCleanup() {
        if (!clearScheduled) {
            return;
        }
        clearScheduled = false;
        TaskScheduler.execute(new ClearCoreLogTask());
    }

    public void writeLog(String type, String info)
    {
        if (Logger.isDebugEnabled())
        {
            Logger.info("CoreLogPro", type + "@" + info);
        }

        if (isStarted())
        {
            if (!LogFilter.isAllowed(type))
                return;

            String content = info;
            // Line breaks become "&&" so one call yields one record without embedded newlines.
            if (content.contains("\n"))
            {
                content = content.replaceAll("\n", "&&");
            }
            // Record layout is "<formatted time>,<type>,<content>", so writeLog("LOC", "destroy")
            // produces "<time>,LOC,destroy".
            content = DateFormatUtil.format(calendar, System.currentTimeMillis(), "") + "," + type + "," + content;

            LogWriter.getInstance().write(getRecordProvider().getName(), content);
        }
    }

    public static class ClearCoreLogTask extends BaseTask {

        /**
         * Initialising this tag calls getInstance, so loading the task class creates the singleton
         * if it does not exist yet.
         */
        public static final String logTag = CoreLogProcessor.getInstance().getTag();

        public final void clearExpiredLogs() {
            // Retention is 0 ms when the config asks to clear all logs, otherwise ten days:
            // 10*24*60*60*1000 = 864,000,000 ms.
            long logRetainLimit = CoreConfig.getInstance(ContextHolder.getContext())
                    .shouldClearAllLogs() ? 0 : 10 * 24 * 60 * 60 * 1000L;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.debug(logTag, "clearCoreLogFiles: expireTime=" + logRetainLimit);
            }

            File mllcDir = new File(FileUtil.getDir(ContextHolder.getContext(), "data").getAbsolutePath() + "/mllc");
            // The mllc directory is limited to 10*1024*1024 = 10,485,760 bytes, while the provider
            // directory uses the provider's own maximum size.
            StorageHelper.clearExpiredFiles(mllcDir.getAbsolutePath(), logRetainLimit, 10 * 1024 * 1024);

            RecordProvider monitor = getInstance().getRecordProvider();
            StorageHelper.clearExpiredFiles(monitor.getDirPath(), logRetainLimit, monitor.getMaxSize());
        }

        @Override
        public void runInner() {
            try {
                // All failures are swallowed here, so a cleanup error never reaches TaskScheduler.
                clearExpiredLogs();
            } catch (Throwable e) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.error(logTag, "ClearCoreLogTask error.", e);
                }
            }
        }
    }
}
