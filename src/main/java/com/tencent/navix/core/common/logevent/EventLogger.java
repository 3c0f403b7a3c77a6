package com.tencent.navix.core.common.logevent;

/**
 * Receiver of navigation log events.
 */
public interface EventLogger {
}
