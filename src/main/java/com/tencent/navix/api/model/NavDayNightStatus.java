/*
 * The day or night state passed to onDayNightStatusChange.
 */
package com.tencent.navix.api.model;

public enum NavDayNightStatus {
    DAY, NIGHT
}
