/*
 * Polls the server every 30 seconds for the courier's position and tag state on one order while
 * the lifecycle owner is resumed, and passes each result to a listener. A main-thread handler
 * drives the loop: each CourierTag message sends one request and schedules the next one. onResume
 * restarts the chain, onPause and onStop remove queued messages, and onStop also disposes the
 * request in flight. Results that arrive before setCourierLatLngListener is called are dropped.
 */
package com.evsatro.runfast.ui.orderDetail

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.example.core_map.entity.MLatLng
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.network.observers.ApiSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class OrderDetailHandleObserver(val orderId: String) : DefaultLifecycleObserver {

    companion object {
        /**
         * This is the message code that marks polling messages on the handler.
         */
        private const val CourierTag = 124
    }

    //配送员经纬度回调
    private var courierLatLngListener: ((latLng: MLatLng?, tag: String, remind: String) -> Unit)? =
        null

    /**
     * Only the latest request is held here, so starting a new poll can cancel the previous one.
     */
    private var loopDisposable: Disposable? = null

    fun setCourierLatLngListener(listener: (latLng: MLatLng?, tag: String, remind: String) -> Unit) {
        this.courierLatLngListener = listener
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == CourierTag){
                getCourierTag()
                // The next poll is scheduled when the request is sent, not when the response
                // arrives, so polls stay 30000 ms apart even if a request is slow or fails.
                sendEmptyMessageDelayed(CourierTag, 30000)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        Timber.d("onResume 开启配送员经纬度获取")
        // Queued messages are cleared first so a repeated resume does not start a second polling
        // chain.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(CourierTag)
    }

    override fun onPause(owner: LifecycleOwner) {
        Timber.d("onPause 停止配送员经纬度获取")
        handler.removeCallbacksAndMessages(null)
    }


    override fun onStop(owner: LifecycleOwner) {
        loopDisposable?.dispose()
        Timber.d("onStop 停止配送员经纬度获取")
        handler.removeCallbacksAndMessages(null)
    }


    override fun onDestroy(owner: LifecycleOwner) {
    }
    private fun getCourierTag() {
        // The previous request is cancelled so no more than one is in flight at a time.
        loopDisposable?.dispose()
        loopDisposable = RetrofitWrap.api
            .getCourierTag(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onSuccess(res: JSONObject) {
                    // latest_point is split on commas, and its second field is passed first. For
                    // example, "116.4,39.9" gives MLatLng(39.9, 116.4). An empty or missing point
                    // gives null.
                    val latLng = if (!TextUtils.isEmpty(res.getString("latest_point"))) {
                        val point = res.getString("latest_point")
                        MLatLng(
                            point.split(",")[1].toDouble(),
                            point.split(",")[0].toDouble()
                        )
                    } else {
                        null
                    }
                    Timber.d("配送员经纬度：${latLng?.latitude}-${latLng?.longitude}")
                    val tag = res.getString("tag_state")
                    val remind = res.getString("tag_remind")
                    // A missing tag_state becomes "0" and a missing tag_remind becomes "".
                    courierLatLngListener?.invoke(latLng, tag ?: "0", remind ?: "")
                }
                // Failures are ignored; the next scheduled poll tries again.
                override fun onFail(error: NetErrorException) {
                }
            })
    }

}
