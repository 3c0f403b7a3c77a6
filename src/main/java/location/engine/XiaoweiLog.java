package location.engine;

import android.content.Context;

import java.io.File;

/**
 * Plain static flags with no locking. enabled must be set before the first logXiaowei call,
 * because that call fixes whether TagLogWriter is ever initialised.
 */
public class XiaoweiLog {
    public static boolean enabled;
    public static boolean initialized;

    public static void logXiaowei(String msg) {
        ensureInit();
        writeLog("xiaowei", 4, msg);
    }

    /**
     * Messages are dropped while enabled is false or no TagLogWriter instance exists.
     */
    public static void writeLog(String tag, int logType, String msg) {
        if (!enabled) {
            return;
        } else {
            TagLogWriter logWriter = TagLogWriter.getInstance();
            if (logWriter != null) {
                logWriter.write(tag, logType, msg);
            }
        }
    }

    public static void ensureInit() {
        if (initialized) {
            return;
        }
        initialized = true;

        Context context = ContextHolder.getContext();
        File dir = context.getExternalFilesDir("xiaowei");
        // Without shared storage nothing is set up, and the next call tries again.
        if (dir == null) {
            initialized = false;
            return;
        }
        File f = new File(dir.getAbsolutePath());
        if (!f.exists()) {
            f.mkdirs();
        }

        if (enabled) {
            TagLogWriter.init(context, f);
        }

    }
}
