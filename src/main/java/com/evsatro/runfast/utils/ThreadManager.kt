/*
 * A lazily built executor with three core threads, at most five, and extra idle threads dropped
 * after 5 s. Because its queue is unbounded, the pool never grows past the three core threads;
 * extra tasks wait in the queue.
 */
package com.evsatro.runfast.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** One shared pool for background work. */
object ThreadManager {
    private val proxy by lazy { ThreadPoolProxy(3, 5, 5000L) }

    fun getThreadPoolProxy(): ThreadPoolProxy = proxy

    class ThreadPoolProxy(core: Int, max: Int, keepAliveMs: Long) {
        private val executor = ThreadPoolExecutor(core, max, keepAliveMs, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

        fun execute(task: Runnable) = executor.execute(task)
    }
}
