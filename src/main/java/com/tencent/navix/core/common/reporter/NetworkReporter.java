/*
 * Captures the figures of one finished request at creation, and report() turns them into a single
 * info-level event line tagged "network". The cost is derived as endMs minus startMs, so startMs
 * 1000 and endMs 1350 print cost=350ms.
 */
package com.tencent.navix.core.common.reporter;

import com.tencent.navix.core.common.jce.navcore.EventLevel;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.util.NavLog;

/**
 * One network request of an SDK part (sizes in KB, times in ms), reported to the event log.
 */
public class NetworkReporter {
    private final long upKb, downKb, startMs, endMs;
    private final int code;
    private final String url;

    private NetworkReporter(long upKb, long downKb, long startMs, long endMs, int code, String url) {
        this.upKb = upKb;
        this.downKb = downKb;
        this.startMs = startMs;
        this.endMs = endMs;
        this.code = code;
        this.url = url;
    }

    public static NetworkReporter create(long upKb, long downKb, long startMs, long endMs, int code, String url) {
        return new NetworkReporter(upKb, downKb, startMs, endMs, code, url);
    }

    /**
     * Can be called more than once, and each call logs the same line again because every field is
     * final.
     */
    public void report() {
        NavLog.recordEvent(EventLevel.Info, LogEvent.Location, String.format(
                "url=%s code=%d up=%dKB down=%dKB cost=%dms", url, code, upKb, downKb, endMs - startMs), "network");
    }
}
