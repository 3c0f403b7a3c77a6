/*
 * Holds a fixed set of color values as int constants, grouped by blank lines. The class has no
 * state and no behavior, so callers only read the fields. Because the constructor is private, the
 * class cannot be instantiated. Several names share the same value, so changing one constant does
 * not change its duplicates.
 */
package com.tencent.navix.ui.internal;

/**
 * ARGB color constants.
 */
public class ColorPalette {

    /**
     * Within this group, PALETTE_1 to PALETTE_4 have the same values as PALETTE_7 to PALETTE_10,
     * and PALETTE_5 and PALETTE_6 match PALETTE_ALT_25 and PALETTE_ALT_26. Editing one of them
     * does not change the others.
     */
    public static final int PALETTE_1 = -3397324;
    public static final int PALETTE_2 = -9104618;
    public static final int PALETTE_3 = -12750900;
    public static final int PALETTE_4 = -4013374;
    public static final int PALETTE_5 = -16739255;
    public static final int PALETTE_6 = -3171064;

    public static final int PALETTE_7 = -3397324;
    public static final int PALETTE_8 = -9104618;
    public static final int PALETTE_9 = -12750900;
    public static final int PALETTE_10 = -4013374;
    public static final int PALETTE_11 = -7620445;

    /**
     * The value -4013374 ends most groups here and in the ALT set: PALETTE_4, PALETTE_10,
     * PALETTE_16, PALETTE_22 and PALETTE_ALT_6, 12, 18 and 24.
     */
    public static final int PALETTE_12 = -1977700;
    public static final int PALETTE_13 = -1856850;
    public static final int PALETTE_14 = -3628638;
    public static final int PALETTE_15 = -5521952;
    public static final int PALETTE_16 = -4013374;

    public static final int PALETTE_17 = -12352920;
    public static final int PALETTE_18 = -5923494;
    public static final int PALETTE_19 = -6137249;
    public static final int PALETTE_20 = -11719892;
    public static final int PALETTE_21 = -8369074;
    public static final int PALETTE_22 = -4013374;

    /**
     * PALETTE_ALT_1 to PALETTE_ALT_5 are repeated as PALETTE_ALT_7 to PALETTE_ALT_11.
     */
    public static final int PALETTE_ALT_1 = -16724890;
    public static final int PALETTE_ALT_2 = -668672;
    public static final int PALETTE_ALT_3 = -898988;
    public static final int PALETTE_ALT_4 = -6740695;
    public static final int PALETTE_ALT_5 = -11629313;

    public static final int PALETTE_ALT_6 = -4013374;
    public static final int PALETTE_ALT_7 = -16724890;
    public static final int PALETTE_ALT_8 = -668672;
    public static final int PALETTE_ALT_9 = -898988;
    public static final int PALETTE_ALT_10 = -6740695;

    public static final int PALETTE_ALT_11 = -11629313;
    public static final int PALETTE_ALT_12 = -4013374;
    public static final int PALETTE_ALT_13 = -5252153;
    public static final int PALETTE_ALT_14 = -266599;
    public static final int PALETTE_ALT_15 = -280901;

    /**
     * PALETTE_ALT_22 equals PALETTE_20. Constants in separate groups can therefore share a value.
     */
    public static final int PALETTE_ALT_16 = -2709335;
    public static final int PALETTE_ALT_17 = -4204801;
    public static final int PALETTE_ALT_18 = -4013374;
    public static final int PALETTE_ALT_19 = -12951472;
    public static final int PALETTE_ALT_20 = -8291245;

    public static final int PALETTE_ALT_21 = -9748413;
    public static final int PALETTE_ALT_22 = -11719892;
    public static final int PALETTE_ALT_23 = -14533265;
    public static final int PALETTE_ALT_24 = -4013374;
    public static final int PALETTE_ALT_25 = -16739255;
    public static final int PALETTE_ALT_26 = -3171064;

    /**
     * Private so that the class only serves as a holder of constants.
     */
    private ColorPalette() {
    }
}
