/*
 * Observer base for ApiService calls. Every error reaches onFail as a NetErrorException, with code
 * -1 when it was some other exception, and the default onFail shows a toast. onFinish then runs,
 * just as it does on completion.
 */
package com.evsatro.runfast.network.observers

import com.evsatro.runfast.network.exception.NetErrorException
import com.evsatro.runfast.utils.CommonUtils
import io.reactivex.observers.DisposableObserver

abstract class ApiSubscriber<T> : DisposableObserver<T>() {
    abstract fun onSuccess(res: T)

    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) {
        onFail(e as? NetErrorException ?: NetErrorException(-1, e.message, null))
        onFinish()
    }

    override fun onComplete() = onFinish()

    open fun onFail(e: NetErrorException) {
        CommonUtils.toast(e.message ?: "")
    }

    open fun onFinish() {}
}
