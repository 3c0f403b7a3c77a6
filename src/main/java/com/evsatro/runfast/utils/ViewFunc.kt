package com.evsatro.runfast.utils

import android.content.res.Resources
import android.view.View

fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Clicks within 500 ms of the last handled one are dropped. */
fun View.throttleClicks(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            action(it)
        }
    }
}
