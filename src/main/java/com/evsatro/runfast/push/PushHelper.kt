package com.evsatro.runfast.push

/** The order push service lies outside this code: the main screen starts it and stops its check. */
object PushHelper {
    fun startPush(check: Boolean) {}

    fun stopCheck() {}
}
