package com.evsatro.runfast.utils

import android.os.Handler
import android.os.Looper

/** Debounce by key: an action runs once no newer call with the same key came within its delay. */
object DebounceThrottleUtils {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = mutableMapOf<String, Runnable>()

    fun debounce(key: String, ms: Long, action: () -> Unit) {
        pending.remove(key)?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            pending.remove(key)
            action()
        }
        pending[key] = task
        handler.postDelayed(task, ms)
    }

    fun clearAll() {
        pending.values.forEach { handler.removeCallbacks(it) }
        pending.clear()
    }
}
