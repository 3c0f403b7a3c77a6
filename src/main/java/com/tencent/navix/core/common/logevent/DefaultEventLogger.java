/*
 * Implements the event-logger interface without adding any members.
 */
package com.tencent.navix.core.common.logevent;

public class DefaultEventLogger implements EventLogger {
}
