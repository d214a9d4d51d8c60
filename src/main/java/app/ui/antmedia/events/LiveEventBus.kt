/*
 * Fans each live-session event out to an Rx PublishSubject, which drops events sent before anyone
 * subscribes, and to an unbounded channel that buffers them.
 */
package app.ui.antmedia.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class LiveEventBus {

    val eventChannel = Channel<LiveModEvent>(Channel.UNLIMITED)
    private val eventSubject: PublishSubject<LiveModEvent> = PublishSubject.create<LiveModEvent>()

    fun getEventStream() : Observable<LiveModEvent> = eventSubject

    // Delivers the event to Rx subscribers and to the coroutine channel.
    fun send(liveEvent: LiveModEvent) {
        eventSubject.onNext(liveEvent)
        // Channel delivery is posted to the main dispatcher, so it runs after onNext has returned.
        MainScope().launch {
            eventChannel.send(liveEvent)
        }
    }
}
