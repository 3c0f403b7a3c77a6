// Part of the XPopup stand-in (see ../XPopup.java).
package com.lxj.xpopup.enums;

public enum PopupAnimation { TranslateFromTop }
