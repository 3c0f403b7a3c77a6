package com.evsatro.runfast.push

/** The state of the order push service: started with the main screen, its check stopped with it. */
object PushHelper {
    var isStarted = false
        private set
    var isChecking = false
        private set

    fun startPush(check: Boolean) {
        isStarted = true
        isChecking = check
    }

    fun stopCheck() {
        isChecking = false
    }
}
