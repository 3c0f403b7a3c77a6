package com.tencent.navix.api.model;

/**
 * Maps an engine code (the ordinal) to an API enum constant; null when out of range.
 */
public class NavEnum {
    public static <E> E asEnum(E[] values, int value) {
        return value >= 0 && value < values.length ? values[value] : null;
    }
}
