/*
 * Log severities whose numeric code is their position, so Debug gives 0 and Error gives 3.
 */
package com.tencent.navix.core.common.jce.navcore;

public enum EventLevel {
    Debug, Info, Warn, Error;

    public int value() {
        return ordinal();
    }
}
