/*
 * AppSchedulerProvider backs the interface with RxJava's shared io scheduler for blocking work and
 * Android's main-thread scheduler for delivering results to views.
 */
package app.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Where the presenters run their calls (io) and deliver the results (ui).
 */
interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}

class AppSchedulerProvider : SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
