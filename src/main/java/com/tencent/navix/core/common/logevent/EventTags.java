package com.tencent.navix.core.common.logevent;

import com.tencent.navix.core.common.jce.navcore.LogEvent;

/**
 * Log tags: one per event, or the caller's own tag.
 */
public class EventTags {
    public static String fromEvent(LogEvent event) {
        return "NavX-" + event;
    }

    public static String fromTag(String tag) {
        return tag;
    }
}
