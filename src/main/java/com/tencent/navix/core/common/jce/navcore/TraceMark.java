/*
 * Two trace markers, BEGIN and END, used to bracket a traced section.
 */
package com.tencent.navix.core.common.jce.navcore;

public enum TraceMark {
    BEGIN, END
}
