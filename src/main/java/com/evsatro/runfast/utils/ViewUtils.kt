/*
 * Builds text with one clickable, colored phrase and inflates map marker views. The TextView,
 * String and SpannableString entry points all end in indexAndAddClick, which finds the phrase and
 * attaches a ClickableSpan. That span draws the phrase in a color resource and runs the callback.
 * The TextView version also installs the movement method that taps need, and markerViewGenerate
 * inflates the marker layout and fills in its title and icon.
 */
package com.evsatro.runfast.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.evsatro.runfast.R

fun TextView.createSpannerString(
    content: String,
    spannerString: String,
    hasLine: Boolean = false,
    colorRes: Int,
    click: (() -> Unit)? = null
) {
    // Without LinkMovementMethod a ClickableSpan never receives taps; the transparent highlight
    // hides the press tint over the tapped phrase.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    this.text = content.createSpannerString(context, spannerString, hasLine, colorRes, click)
}

fun String.createSpannerString(
    context: Context,
    spannerString: String,
    hasLine: Boolean = false,
    colorRes: Int,
    click: (() -> Unit)? = null
): SpannableString {
    val string = SpannableString(this)
    indexAndAddClick(context, string, spannerString, hasLine, colorRes, click)
    return string
}

fun indexAndAddClick(
    context: Context,
    spannableString: SpannableString,
    string: String,
    hasLine: Boolean = false,
    colorRes: Int,
    click: (() -> Unit)? = null
) {
    // Only the first occurrence is styled, and nothing happens if the phrase is absent. Example:
    // "Agree to Terms" with "Terms" gives start 9 and end 14.
    val indexOf = spannableString.indexOf(string)
    if (indexOf != -1) {
        val endIndex = indexOf + string.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                click?.invoke()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // colorRes is resolved as a color resource id on each draw, not used as a raw ARGB
                // value.
                ds.color = context.resources.getColor(colorRes)
                ds.isUnderlineText = hasLine
            }
        }, indexOf, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }
}

fun SpannableString.addSpanString(
    context: Context,
    spannerString: String,
    hasLine: Boolean = false,
    colorRes: Int,
    click: (() -> Unit)? = null
): SpannableString {
    indexAndAddClick(context, this, spannerString, hasLine, colorRes, click)
    // Returning the same instance lets calls chain to mark several phrases in one string.
    return this
}

fun createSpannerString(
    textView: TextView,
    content: String,
    spannerString: String,
    hasLine: Boolean,
    colorRes: Int,
    onClickListener: View.OnClickListener
) {
    textView.createSpannerString(content, spannerString, hasLine, colorRes) {
        onClickListener.onClick(textView)
    }
}

/**
 * 自定义marker布局
 */
fun markerViewGenerate(context: Context, title: String, @DrawableRes icon: Int): View {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_marker, null)
    if (TextUtils.isEmpty(title)) {
        view.findViewById<TextView>(R.id.tv_title).let {
            it.visibility = View.GONE
        }
    } else {
        view.findViewById<TextView>(R.id.tv_title).let {
            it.visibility = View.VISIBLE
            it.text = title
        }
    }
    view.findViewById<ImageView>(R.id.iv_icon).let {
        it.setImageResource(icon)
    }
    return view
}
