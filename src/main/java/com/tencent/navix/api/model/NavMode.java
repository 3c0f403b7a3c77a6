package com.tencent.navix.api.model;

/**
 * Map camera mode during navigation; the value is the engine's code.
 */
public enum NavMode {
    MODE_3D_TOWARDS_UP(0), MODE_2D_TOWARDS_NORTH(1), MODE_OVERVIEW(2), MODE_REMAINING_OVERVIEW(3);

    private final int value;

    NavMode(int value) {
        this.value = value;
    }

    public int asValue() {
        return value;
    }
}
