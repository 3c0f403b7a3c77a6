// Part of the XPopup stand-in (see ../XPopup.java): a popup placed at the top of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) { super(context); }
}
