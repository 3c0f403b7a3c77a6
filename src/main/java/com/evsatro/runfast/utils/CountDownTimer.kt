package com.evsatro.runfast.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts down [millisInFuture] on the main thread: onTick with the time left every [interval] ms,
 * then onFinish. start() restarts a running count.
 */
abstract class CountDownTimer(private val millisInFuture: Long, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            val left = stopAt - SystemClock.elapsedRealtime()
            if (left <= 0) {
                onFinish()
            } else {
                onTick(left)
                handler.postDelayed(this, minOf(interval, left))
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)
    abstract fun onFinish()

    fun start(): CountDownTimer {
        cancel()
        stopAt = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
        return this
    }

    fun cancel() = handler.removeCallbacks(tick)
}
