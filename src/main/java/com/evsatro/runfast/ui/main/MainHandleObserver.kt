package com.evsatro.runfast.ui.main

import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evsatro.runfast.global.EventAction
import com.evsatro.runfast.model.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * While the main screen is resumed, has the order lists reloaded every minute so that orders
 * running over time show up; checkOverTimeOrder does it at once and restarts the minute.
 */
class MainHandleObserver(private val handler: Handler) : DefaultLifecycleObserver {
    private val check = Runnable { checkOverTimeOrder() }

    fun checkOverTimeOrder() {
        handler.removeCallbacks(check)
        EventBus.getDefault().post(MessageEvent(EventAction.REFRESH_ORDERS))
        handler.postDelayed(check, 60_000)
    }

    override fun onResume(owner: LifecycleOwner) = checkOverTimeOrder()

    override fun onPause(owner: LifecycleOwner) = handler.removeCallbacks(check)
}
