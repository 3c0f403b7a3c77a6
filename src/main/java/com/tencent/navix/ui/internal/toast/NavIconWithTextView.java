/*
 * Sets text, colour, padding and a leading icon from one ToastStyle, so applying a style again
 * fully replaces the previous look.
 */
package com.tencent.navix.ui.internal.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The toast's text with an optional leading icon, laid out from a ToastStyle.
 */
public class NavIconWithTextView extends TextView {
    public NavIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUiStyle(ToastWindow.ToastStyle style) {
        setText(style.getText());
        setTextColor(style.getTextColor());
        setPadding(style.getHorizontalPadding(), style.getVerticalPadding(), style.getHorizontalPadding(), style.getVerticalPadding());
        Drawable icon = null;
        // A resource id of 0 or less means no icon; the null passed below then clears any icon
        // from an earlier style.
        if (style.getIconResId() > 0) {
            icon = getContext().getResources().getDrawable(style.getIconResId(), null);
            // setCompoundDrawables needs explicit bounds. The style's width and height supply
            // them, so the icon is not drawn at its intrinsic size.
            icon.setBounds(0, 0, style.getIconWidth(), style.getIconHeight());
        }
        setCompoundDrawables(icon, null, null, null);
    }
}
