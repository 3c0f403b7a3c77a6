package com.evsatro.runfast.utils

import android.util.Log

/** Debug logging, on only when [init] was given true. */
object LogUtil {
    private var debug = false

    fun init(isDebug: Boolean) {
        debug = isDebug
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }
}
