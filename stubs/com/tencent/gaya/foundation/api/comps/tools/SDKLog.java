// Stand-in for the gaya SDK log component: writes to android.util.Log and, once cache2file is on,
// appends each line to <dir>/sdk.log.
package com.tencent.gaya.foundation.api.comps.tools;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SDKLog {
    private static final String TAG = "SDKLog";
    private File file;
    private final Trace trace = new Trace();

    public class Trace {
        public void traceBegin(String tag) {
            write(Log.DEBUG, tag, "trace begin");
        }

        public void traceEnd(String tag) {
            write(Log.DEBUG, tag, "trace end");
        }
    }

    public void updateLogOption(Logger.Options options) {
        file = options.cacheToFile && options.dir != null ? new File(options.dir, "sdk.log") : null;
    }

    public Trace trace() {
        return trace;
    }

    public void recordToFile(int level, String tag, String msg, String label) {
        append(level, tag, label == null || label.isEmpty() ? msg : label + " " + msg);
    }

    private void write(int level, String tag, String msg) {
        Log.println(level, tag, msg);
        append(level, tag, msg);
    }

    private void write(int level, String tag, String msg, Throwable th) {
        write(level, tag, th == null ? msg : msg + '\n' + Log.getStackTraceString(th));
    }

    private synchronized void append(int level, String tag, String msg) {
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    public void d(String msg) { write(Log.DEBUG, TAG, msg); }
    public void i(String msg) { write(Log.INFO, TAG, msg); }
    public void v(String msg) { write(Log.VERBOSE, TAG, msg); }
    public void w(String msg) { write(Log.WARN, TAG, msg); }
    public void e(String msg) { write(Log.ERROR, TAG, msg); }
    public void d(String msg, Throwable th) { write(Log.DEBUG, TAG, msg, th); }
    public void i(String msg, Throwable th) { write(Log.INFO, TAG, msg, th); }
    public void v(String msg, Throwable th) { write(Log.VERBOSE, TAG, msg, th); }
    public void w(String msg, Throwable th) { write(Log.WARN, TAG, msg, th); }
    public void e(String msg, Throwable th) { write(Log.ERROR, TAG, msg, th); }
    public void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public void i(String tag, String msg) { write(Log.INFO, tag, msg); }
    public void v(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
    public void w(String tag, String msg) { write(Log.WARN, tag, msg); }
    public void e(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public void d(String tag, String msg, Throwable th) { write(Log.DEBUG, tag, msg, th); }
    public void i(String tag, String msg, Throwable th) { write(Log.INFO, tag, msg, th); }
    public void v(String tag, String msg, Throwable th) { write(Log.VERBOSE, tag, msg, th); }
    public void w(String tag, String msg, Throwable th) { write(Log.WARN, tag, msg, th); }
    public void e(String tag, String msg, Throwable th) { write(Log.ERROR, tag, msg, th); }
}
