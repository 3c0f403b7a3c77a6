/*
 * One process-wide PublishSubject, serialized so that posts from several threads reach subscribers
 * one at a time. A subscriber sees only events posted after it subscribes, filtered by class
 * through ofType.
 */
package com.evsatro.runfast.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/** An Rx bus: what is posted reaches every subscriber of its type. */
class EventBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    /**
     * Null or already disposed subscriptions are passed over.
     */
    fun unRegister(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
