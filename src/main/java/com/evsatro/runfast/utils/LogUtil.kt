package com.evsatro.runfast.utils

/** The debug-log switch; nothing in this code logs through it. */
object LogUtil {
    fun init(isDebug: Boolean) {}
}
