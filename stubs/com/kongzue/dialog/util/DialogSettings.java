// Stand-in for Kongzue DialogV3's DialogSettings (com.kongzue.dialog_v3, not served): keeps the
// chosen dialog style and whether init() ran.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_KONGZUE }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
