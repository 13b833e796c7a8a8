/*
 * Holds a value and pushes each new value synchronously to its subscribers, and builds derived
 * streams that filter, convert, fold or limit those values. The stream reaches its subscriptions
 * only through weak references. Sticky subscriptions stay reachable through Subscription.defaults.
 * A derived stream keeps the upstream subscription that feeds it in its own disposables, while
 * that upstream handler reaches the derived stream only weakly. So a dropped derived stream can be
 * collected, and its finalize then disposes its feed.
 */
package com.renrovo.divamobilelib.events

import com.renrovo.divamobilelib.utils.BackgroundExecutor
import java.lang.ref.WeakReference

open class EventStream<T> : Disposable {
    private var current: T? = null

    /** The last value; assigning one emits it to the subscribers, as setValue does. */
    var value: T?
        get() = current
        /**
         * The JVM name differs because the default setter name would clash with the setValue
         * method below.
         */
        @JvmName("assignValue") set(v) { setValue(v as T) }

    /**
     * Separates "never set" from a stored null.
     */
    var hasValue = false
        private set
    var trace: String? = null
    /**
     * Disposed together with this stream; derived streams keep here the upstream subscriptions
     * that feed them.
     */
    var disposables = emptyList<Disposable>()
    private var subscriptions = emptyList<WeakReference<Subscription<T>>>()

    fun copy(): EventStream<T> {
        return map { it }
    }

    /**
     * Returns a stream of the same values that passes an upstream value on only when its key f
     * differs from the key of the last value passed on. For example, with f = { it.id }, values
     * with ids 1, 1, 2 pass on the first and the third.
     */
    fun <U> map(f: (T) -> U): EventStream<T> {
        val stream = EventStream<T>()
        if (hasValue) stream.setValue(value as T)

        // Only a weak reference is captured, so the upstream handler doesn't keep the derived
        // stream alive.
        val ref = WeakReference(stream)

        // declared first so that the handler can dispose of it
        var subscription: Subscription<T>? = null

        // Non-polling and non-sticky, this handler runs once: either at once below when a value
        // exists, or on the first emission. It then disposes itself and sets up the inner
        // key-comparing subscription.
        subscription = subscribeRaw(false, false, { latest ->
            subscription?.dispose()
            var innerLatest = latest
            val target = ref.get() ?: return@subscribeRaw
            target.setValue(latest)
            val existing = target.disposables
            // setValue loops over the subscription list as it was when the emission began, so this
            // inner subscription doesn't receive the value that created it.
            val inner = subscribeRaw(sticky = false, handler = { next ->
                if (f(next) != f(innerLatest)) {
                    val current = ref.get()
                    current?.setValue(next)
                    innerLatest = next
                }
            })
            // The inner subscription belongs to the derived stream, so disposing or collecting
            // that stream ends the feed.
            target.disposables = existing + inner
        })
        if (hasValue) value?.let { subscription?.handler?.invoke(it) }
        stream.disposables += subscription
        return stream
    }

    fun filter(f: (T) -> Boolean): EventStream<T> {
        val stream = EventStream<T>()
        // The seed is copied without testing f; with polling on, the current value is then
        // replayed through f and set again only if it passes.
        if (hasValue) stream.setValue(value as T)

        val ref = WeakReference(stream)
        val existing = stream.disposables
        val subscription = subscribeRaw(true, false, { item ->
            if (f(item)) {
                val target = ref.get()
                target?.setValue(item)
            }
        })
        stream.disposables = existing + subscription
        return stream
    }

    /**
     * transform applies the accumulator to an existing value at once. With initial 0, a summing
     * accumulator and a current value of 5, the result starts at 5 and becomes 8 once 3 is
     * emitted.
     */
    fun<U> scan(initial: U, accumulator: (U, T) -> U): EventStream<U> {
        var current = initial
        return transform({ item ->
            current = accumulator(current, item)
            current
        })
    }

    fun<U> transform(function: (T) -> U): EventStream<U> {
        val stream = EventStream<U>()
        if (hasValue) stream.setValue(function(value as T))
        val ref = WeakReference(stream)
        val existing = stream.disposables
        val subscription = subscribeRaw(sticky = false, handler = { item ->
            val target = ref.get()
            target?.setValue(function(item))
        })
        stream.disposables = existing + subscription
        return stream
    }

    fun ifPresent(cb: (T) -> Unit) {
        // hasValue, not null, decides, so a stored null still reaches cb.
        if (!hasValue) return
        cb(value as T)
    }

    /**
     * The current value is not replayed.
     */
    fun subscribe(owner: Any, handler: (T) -> Unit) = subscribeWith(owner, false, handler)

    /** The stream itself owns the subscription: it lasts until the returned disposable is disposed. */
    fun subscribe(handler: (T) -> Unit) = subscribeRaw(false, true, handler)

    /** Like subscribe, and replays the current value at once. */
    fun observe(owner: Any, handler: (T) -> Unit) = subscribeWith(owner, true, handler)
    // Owner-less (the views hand the subscription to addDisposable): the current value at once, then each change.
    fun observe(handler: (T) -> Unit) = subscribeRaw(true, true, handler)

    fun listen(owner: Any, handler: (T) -> Unit) = subscribeWith(owner, false, handler)

    fun listen(handler: (T) -> Unit) = subscribe(handler)

    /** Handlers run on the main thread. */
    fun subscribeToUIThread(handler: (T) -> Unit) = subscribe { v -> BackgroundExecutor.mainHandler.post { handler(v) } }

    fun subscribeDisposable(handler: (T) -> Unit): Disposable = subscribe(handler)

    fun fire(value: T) = setValue(value)

    fun unsubscribe(owner: Any) = unsubscribeOwner(owner)
    fun unsubscribeByOwner(owner: Any) = unsubscribeOwner(owner)

    /**
     * Subscriptions made here are always sticky, so Subscription.defaults keeps them reachable
     * until they are unsubscribed. The owner is held weakly and is used only by unsubscribeOwner.
     * With polling, a non-null current value is replayed before returning.
     */
    fun subscribeWith(owner: Any, polling: Boolean = true, handler: (T) -> Unit): Subscription<T> {
        val subscription = Subscription(WeakReference(owner), this, true, handler)
        if (subscription.sticky) Subscription.defaults += subscription
        LeakTracker.trackSubscription(subscription)
        subscriptions += WeakReference(subscription)
        if (polling && hasValue) {
            val value = value
            if (value != null) {
                handler(value)
            }
        }
        return subscription
    }

    /**
     * The stream itself is the owner. A non-sticky subscription is held here only weakly, so the
     * caller must keep the returned subscription, as the derived streams do in disposables.
     */
    internal fun subscribeRaw(polling: Boolean = false, sticky: Boolean = true, handler: (T) -> Unit): Subscription<T> {
        val subscription = Subscription(WeakReference(this), this, sticky, handler)
        if (subscription.sticky) Subscription.defaults += subscription
        LeakTracker.trackSubscription(subscription)
        subscriptions += WeakReference(subscription)
        if (polling && hasValue) {
            val value = value
            if (value != null) {
                handler(value)
            }
        }
        return subscription
    }

    /**
     * Forwards at most limit values, counting the current value that polling replays; the emission
     * after that disposes the derived stream. With a current value and limit 2, the replay counts
     * 1, the next emission counts 2, and the third disposes it.
     */
    fun take(limit: Int): EventStream<T> {
        var count = 0

        val stream = EventStream<T>()
        if (hasValue) stream.setValue(value as T)

        val ref = WeakReference(stream)

        val subscription = subscribeRaw(true, false, { item ->
            if (count < limit) {
                val target = ref.get()
                target?.setValue(item)
                count++
            } else {
                val target = ref.get()
                target?.dispose()
            }
        })
        stream.disposables += subscription
        return stream
    }

    /**
     * Handlers run on the calling thread in subscription order; cleared weak references are
     * skipped.
     */
    fun setValue(value: T): EventStream<T> {
        this.current = value
        this.hasValue = true
        for (ref in subscriptions) {
            val subscription = ref.get()
            subscription?.handler?.invoke(value)
        }
        return this
    }

    fun unsubscribe(sub: Subscription<T>) {
        LeakTracker.releaseSubscription(sub)
        if (sub.sticky) Subscription.defaults -= sub
        // Subscriptions are compared by identity.
        subscriptions = subscriptions.filter { it.get() !== sub }
    }

    fun unsubscribeOwner(owner: Any) {
        subscriptions = subscriptions.filter {
            val sub = it.get()
            if (sub != null) {
                // a subscription whose owner is gone counts as belonging to the given owner
                val subOwner = sub.owner.get() ?: owner
                if (subOwner === owner) {
                    LeakTracker.releaseSubscription(sub)
                    if (sub.sticky) Subscription.defaults -= sub
                    return@filter false
                }
            }
            true
        }
    }

    /**
     * Each subscription's dispose calls unsubscribe, which replaces the list, while this loop
     * keeps walking the list it started with. Afterwards hasValue is false, so polling and
     * ifPresent see no value.
     */
    override fun dispose() {
        for (ref in subscriptions) {
            val subscription = ref.get()
            subscription?.dispose()
        }
        disposables.forEach { disposable ->
            disposable.dispose()
        }
        disposables = emptyList()
        subscriptions = emptyList()
        hasValue = false
        current = null
    }

    /**
     * Reached when an unreferenced derived stream is collected, which disposes the upstream
     * subscription held in its disposables.
     */
    fun finalize() {
        dispose()
    }
}
