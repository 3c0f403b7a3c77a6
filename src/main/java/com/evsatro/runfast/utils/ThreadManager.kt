package com.evsatro.runfast.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** One shared pool for background work. */
object ThreadManager {
    private val proxy by lazy { ThreadPollProxy(3, 5, 5000L) }

    fun getThreadPollProxy(): ThreadPollProxy = proxy

    class ThreadPollProxy(core: Int, max: Int, keepAliveMs: Long) {
        private val executor = ThreadPoolExecutor(core, max, keepAliveMs, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

        fun execute(task: Runnable) = executor.execute(task)
    }
}
