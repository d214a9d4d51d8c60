/*
 * A singleton PublishSubject carries events of any type: send pushes into it, toObservable exposes
 * it, and a subscriber misses events sent before it subscribed.
 */
package app.utils.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app-wide event bus: what is sent reaches every current subscriber.
 */
@Singleton
class RxBus @Inject constructor() {
    private val bus = PublishSubject.create<Any>()

    fun send(event: Any) = bus.onNext(event)

    fun toObservable(): Observable<Any> = bus
}
