/*
 * A day or night choice, adding AUTO to the two fixed states.
 */
package com.tencent.navix.api.model;

public enum NavDayNightMode {
    AUTO, DAY, NIGHT
}
