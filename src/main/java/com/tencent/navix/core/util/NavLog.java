/*
 * Static logging front end over the framework's SDKLog component. Messages get a #Java prefix and
 * one bracketed tag per LogEvent, then go to SDKLog at the chosen level, optionally with a
 * throwable and an EventTags tag built from a string or a primary event. init fetches SDKLog from
 * the BizContext and points its file cache at the configured directory. Other methods write
 * leveled entries to the file, mark SDKLog trace begin and end, and time Android trace sections
 * keyed by their message.
 */
package com.tencent.navix.core.util;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;
import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;
import com.tencent.navix.core.common.jce.navcore.EventLevel;
import com.tencent.navix.core.common.jce.navcore.LogConfig;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.common.jce.navcore.TraceMark;
import com.tencent.navix.core.common.logevent.DefaultEventLogger;
import com.tencent.navix.core.common.logevent.EventLogger;
import com.tencent.navix.core.common.logevent.EventTags;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NavLog {
    /**
     * Created at class load and handed out by getEventLogger; NavLog itself never writes through
     * it.
     */
    private static final EventLogger eventLogger = new DefaultEventLogger();
    /**
     * Start time in ms of each open trace section, keyed by the section message.
     */
    private static final Map<String, Long> traceStartTimes = new ConcurrentHashMap<>();
    /**
     * Null until init runs with a non-empty log_dir. The debug, info, verbose, warn and error
     * methods call it directly and so require init first; recordEvent, recordLog and recordTrace
     * instead return quietly while it is null.
     */
    private static SDKLog sdkLog;

    /**
     * Events whose string forms are A and B with message start give #Java[A][B]:start; with no
     * events the result is #Java:start.
     */
    private static String formatMessage(String message, LogEvent... events) {
        StringBuilder builder = new StringBuilder();
        builder.append("#Java");
        for (LogEvent event : events) {
            builder.append("[");
            builder.append(event);
            builder.append("]");
        }
        builder.append(":");
        builder.append(message);
        return builder.toString();
    }

    /**
     * Pairs with endTrace by the same msg. On Android Q and later it also opens an async system
     * trace section with cookie 1. Beginning the same msg again before it ends overwrites the
     * stored start time.
     */
    public static void beginTrace(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection(msg, 1);
        }
        long ms = System.currentTimeMillis();
        traceStartTimes.put(msg, ms);
        Log.d("Trace", "Trace.beginSection[" + msg + "] on " + ms);
    }

    /**
     * Event overloads tag the entry with EventTags.fromEvent(event) and also list that event first
     * in the text. String-tag overloads use EventTags.fromTag(tag) and list only the extra events.
     */
    public static void debug(LogEvent event, String message, Throwable th, LogEvent... events) {
        sdkLog.d(EventTags.fromEvent(event), formatWithEvent(event, message, events), th);
    }

    public static void debug(LogEvent event, String message, LogEvent... events) {
        sdkLog.d(EventTags.fromEvent(event), formatWithEvent(event, message, events));
    }

    /**
     * Unlike recordLog, it does not itself call android.util.Log. A level value outside 0..3
     * matches no case and records nothing.
     */
    public static void recordEvent(EventLevel level, LogEvent event, String appendMsg, String label) {
        if (sdkLog == null) {
            return;
        }
        // EventLevel 的取值 0..3 对应 DEBUG..ERROR
        switch (level.value()) {
            case 0:
                sdkLog.recordToFile(Log.DEBUG, event.toString(), appendMsg, label);
                break;
            case 1:
                sdkLog.recordToFile(Log.INFO, event.toString(), appendMsg, label);
                break;
            case 2:
                sdkLog.recordToFile(Log.WARN, event.toString(), appendMsg, label);
                break;
            case 3:
                sdkLog.recordToFile(Log.ERROR, event.toString(), appendMsg, label);
        }
    }

    /**
     * Untagged overloads pass only the formatted message, with no tag.
     */
    public static void debug(String message, LogEvent... events) {
        sdkLog.d(formatMessage(message, events));
    }

    public static void debug(String message, Throwable th, LogEvent... events) {
        sdkLog.d(formatMessage(message, events), th);
    }

    public static void debug(String tag, String message, LogEvent... events) {
        sdkLog.d(EventTags.fromTag(tag), formatMessage(message, events));
    }

    public static void debug(String tag, String message, Throwable th, LogEvent... events) {
        sdkLog.d(EventTags.fromTag(tag), formatMessage(message, events), th);
    }

    /**
     * Removing the entry means a second endTrace for the same msg logs nothing; a msg never begun
     * also logs nothing, though on Q and later the system section end is still issued.
     */
    public static void endTrace(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection(msg, 1);
        }
        Long s = traceStartTimes.remove(msg);
        if (s != null) {
            // Duration is wall-clock time since the matching beginTrace: begun at 1000 ms and
            // ended at 1250 ms logs 250ms.
            Log.d("Trace", "Trace.endSection[" + msg + "] use " + (System.currentTimeMillis() - s) + "ms");
        }
    }

    public static void error(String message, LogEvent... events) {
        sdkLog.e(formatMessage(message, events));
    }

    public static void info(String message, LogEvent... events) {
        sdkLog.i(formatMessage(message, events));
    }

    public static void verbose(String message, LogEvent... events) {
        sdkLog.v(formatMessage(message, events));
    }

    public static void warn(String message, LogEvent... events) {
        sdkLog.w(formatMessage(message, events));
    }

    public static void info(String tag, String message, LogEvent... events) {
        sdkLog.i(EventTags.fromTag(tag), formatMessage(message, events));
    }

    public static void verbose(String tag, String message, LogEvent... events) {
        sdkLog.v(EventTags.fromTag(tag), formatMessage(message, events));
    }

    public static void warn(String tag, String message, LogEvent... events) {
        sdkLog.w(EventTags.fromTag(tag), formatMessage(message, events));
    }

    public static void error(String tag, String message, LogEvent... events) {
        sdkLog.e(EventTags.fromTag(tag), formatMessage(message, events));
    }

    public static void verbose(LogEvent event, String message, LogEvent... events) {
        sdkLog.v(EventTags.fromEvent(event), formatWithEvent(event, message, events));
    }

    public static void warn(LogEvent event, String message, LogEvent... events) {
        sdkLog.w(EventTags.fromEvent(event), formatWithEvent(event, message, events));
    }

    public static void error(LogEvent event, String message, LogEvent... events) {
        sdkLog.e(EventTags.fromEvent(event), formatWithEvent(event, message, events));
    }

    public static void info(LogEvent event, String message, LogEvent... events) {
        sdkLog.i(EventTags.fromEvent(event), formatWithEvent(event, message, events));
    }

    public static void info(String message, Throwable th, LogEvent... events) {
        sdkLog.i(formatMessage(message, events), th);
    }

    public static void verbose(String message, Throwable th, LogEvent... events) {
        sdkLog.v(formatMessage(message, events), th);
    }

    public static void warn(String tag, String message, Throwable th, LogEvent... events) {
        sdkLog.w(EventTags.fromTag(tag), formatMessage(message, events), th);
    }

    public static void error(String tag, String message, Throwable th, LogEvent... events) {
        sdkLog.e(EventTags.fromTag(tag), formatMessage(message, events), th);
    }

    public static void info(String tag, String message, Throwable th, LogEvent... events) {
        sdkLog.i(EventTags.fromTag(tag), formatMessage(message, events), th);
    }

    public static void verbose(String tag, String message, Throwable th, LogEvent... events) {
        sdkLog.v(EventTags.fromTag(tag), formatMessage(message, events), th);
    }

    public static void warn(String message, Throwable th, LogEvent... events) {
        sdkLog.w(formatMessage(message, events), th);
    }

    public static void error(String message, Throwable th, LogEvent... events) {
        sdkLog.e(formatMessage(message, events), th);
    }

    public static void verbose(LogEvent event, String message, Throwable th, LogEvent... events) {
        sdkLog.v(EventTags.fromEvent(event), formatWithEvent(event, message, events), th);
    }

    public static void info(LogEvent event, String message, Throwable th, LogEvent... events) {
        sdkLog.i(EventTags.fromEvent(event), formatWithEvent(event, message, events), th);
    }

    public static void warn(LogEvent event, String message, Throwable th, LogEvent... events) {
        sdkLog.w(EventTags.fromEvent(event), formatWithEvent(event, message, events), th);
    }

    public static void error(LogEvent event, String message, Throwable th, LogEvent... events) {
        sdkLog.e(EventTags.fromEvent(event), formatWithEvent(event, message, events), th);
    }

    public static EventLogger getEventLogger() {
        return eventLogger;
    }

    /**
     * A null config, or an empty log_dir, leaves sdkLog as it was, which is null before any
     * successful init. A later call with another directory fetches the component again and points
     * it at the new directory.
     */
    public static void init(BizContext context, LogConfig config) {
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(config.log_dir)) {
            sdkLog = context.getComponent(SDKLog.class);
            sdkLog.updateLogOption(Logger.Companion.newOptions().cache2file(true, config.log_dir));
        }
    }

    /**
     * Writes to logcat under the given tag and to the log file with an empty label; as in
     * recordEvent, a level outside 0..3 writes nothing.
     */
    public static void recordLog(EventLevel level, String tag, String message) {
        if (sdkLog == null) {
            return;
        }
        // EventLevel 的取值 0..3 对应 DEBUG..ERROR
        switch (level.value()) {
            case 0:
                Log.d(tag, message);
                sdkLog.recordToFile(Log.DEBUG, tag, message, "");
                break;
            case 1:
                Log.i(tag, message);
                sdkLog.recordToFile(Log.INFO, tag, message, "");
                break;
            case 2:
                Log.w(tag, message);
                sdkLog.recordToFile(Log.WARN, tag, message, "");
                break;
            case 3:
                Log.e(tag, message);
                sdkLog.recordToFile(Log.ERROR, tag, message, "");
        }
    }

    /**
     * Only BEGIN and END marks act, using the event's EventTags tag; any other mark is ignored.
     */
    public static void recordTrace(EventLevel level, LogEvent logEvent, TraceMark traceMark) {
        if (sdkLog == null) {
            return;
        }
        if (traceMark == TraceMark.BEGIN) {
            sdkLog.trace().traceBegin(EventTags.fromEvent(logEvent));
        } else if (traceMark == TraceMark.END) {
            sdkLog.trace().traceEnd(EventTags.fromEvent(logEvent));
        }
    }

    /**
     * Puts the primary event in front of the extras, so event X with extra Y gives
     * #Java[X][Y]:message.
     */
    private static String formatWithEvent(LogEvent event, String message, LogEvent... events) {
        List<LogEvent> eventList = Streams.asList(events);
        eventList.add(0, event);
        events = eventList.toArray(new LogEvent[0]);
        return formatMessage(message, events);
    }
}
