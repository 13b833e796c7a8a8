/*
 * Builds derived event streams that hold a tuple of the latest values of several source streams,
 * and adds helpers that wrap a lambda as a Disposable and route subscriber callbacks. Each
 * combineLatest variant creates an empty result stream, subscribes the same recompute lambda to
 * every source, and stores those subscriptions at the front of the result's disposables. The
 * recompute lambda writes a new tuple into the result only when every source yields a value,
 * reaching the result through a weak reference. A countdown Disposable shared by all sources is
 * prepended to each source's disposables, and it disposes the result once it has been invoked as
 * many times as there are sources.
 */
package com.renrovo.divamobilelib.events

import java.lang.ref.WeakReference

import com.renrovo.divamobilelib.utils.BackgroundExecutor

/**
 * Combines four streams; an update on any of them recomputes the tuple from all four current
 * values, so a source without a value blocks emission until it has one.
 */
fun <A, B, C, D> combineLatest4(a: EventStream<A>, b: EventStream<B>, c: EventStream<C>, d: EventStream<D>): EventStream<Tuple4<A, B, C, D>> {

    val ret = EventStream<Tuple4<A, B, C, D>>()
    // Closures registered on the sources hold ret only weakly, so those subscriptions alone do not
    // keep it reachable; once it is collected, get() yields null and updates are dropped.
    val weakRef = WeakReference(ret)

    // The nested ifPresent calls reach the assignment only if each of the four calls runs its
    // block, so one missing value suppresses the whole tuple.
    val onBoth = {
        a.ifPresent { it_a ->
            b.ifPresent { it_b ->
                c.ifPresent { it_c ->
                    d.ifPresent { it_d ->
                        weakRef.get()?.value = Tuple4(it_a, it_b, it_c, it_d)
                    }
                }
            }
        }
    }

    // Subscriptions are prepended, so ret.disposables ends up listing them in reverse order of the
    // sources: d, c, b, a, then whatever ret held before.
    ret.disposables = a.subscribeRaw(false, false) {
        onBoth()
    } + ret.disposables

    ret.disposables = b.subscribeRaw(false, false) {
        onBoth()
    } + ret.disposables

    ret.disposables = c.subscribeRaw(false, false) {
        onBoth()
    } + ret.disposables

    ret.disposables = d.subscribeRaw(false, false) {
        onBoth()
    } + ret.disposables

    // Dispose the combined stream once every source has been disposed
    var n = 4
    // n is captured and shared by the one adapter added to all four sources; for example, after a,
    // b and c dispose it n is 1, and disposing d takes it to 0 and disposes ret.
    val adapter =
            toDisposable {
                n--
                if (n == 0) weakRef.get()?.dispose()
            }

    // The same adapter instance goes into every source, so each source disposal counts against the
    // one shared n.
    a.disposables = adapter + a.disposables
    b.disposables = adapter + b.disposables
    c.disposables = adapter + c.disposables
    d.disposables = adapter + d.disposables

    return ret
}

/**
 * Same scheme as combineLatest4 for five sources, with the countdown starting at 5.
 */
fun <A, B, C, D, E> combineLatest5(a: EventStream<A>, b: EventStream<B>, c: EventStream<C>, d: EventStream<D>, e: EventStream<E>):
        EventStream<Tuple5<A, B, C, D, E>> {

    val ret = EventStream<Tuple5<A, B, C, D, E>>()

    val weakRef = WeakReference(ret)
    val onAll = {
        a.ifPresent { it_a ->
            b.ifPresent { it_b ->
                c.ifPresent { it_c ->
                    d.ifPresent { it_d ->
                        e.ifPresent { it_e ->
                            weakRef.get()?.value = Tuple5(it_a, it_b, it_c, it_d, it_e)
                        }
                    }
                }
            }
        }
    }

    ret.disposables = a.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = b.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = c.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = d.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = e.subscribeRaw(false, false) { onAll() } + ret.disposables

    // Dispose the combined stream once every source has been disposed
    var n = 5
    val adapter = toDisposable {
        n--
        if (n == 0) weakRef.get()?.dispose()
    }
    a.disposables = adapter + a.disposables
    b.disposables = adapter + b.disposables
    c.disposables = adapter + c.disposables
    d.disposables = adapter + d.disposables
    e.disposables = adapter + e.disposables

    return ret
}

/**
 * Same scheme for six sources; the tuple is rebuilt from all six current values on each update of
 * any source.
 */
fun <A, B, C, D, E, F> combineLatest6(a: EventStream<A>, b: EventStream<B>, c: EventStream<C>, d: EventStream<D>, e: EventStream<E>, f: EventStream<F>):
        EventStream<Tuple6<A, B, C, D, E, F>> {
    val ret = EventStream<Tuple6<A, B, C, D, E, F>>()
    val weakRef = WeakReference(ret)
    val onAll = {
        a.ifPresent { it_a ->
            b.ifPresent { it_b ->
                c.ifPresent { it_c ->
                    d.ifPresent { it_d ->
                        e.ifPresent { it_e ->
                            f.ifPresent { it_f ->
                                weakRef.get()?.value = Tuple6(it_a, it_b, it_c, it_d, it_e, it_f)
                            }
                        }
                    }
                }
            }
        }
    }
    ret.disposables = a.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = b.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = c.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = d.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = e.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = f.subscribeRaw(false, false) { onAll() } + ret.disposables
    // Dispose the combined stream once every source has been disposed
    var n = 6
    val adapter = toDisposable {
        n--
        if (n == 0) weakRef.get()?.dispose()
    }
    a.disposables = adapter + a.disposables
    b.disposables = adapter + b.disposables
    c.disposables = adapter + c.disposables
    d.disposables = adapter + d.disposables
    e.disposables = adapter + e.disposables
    f.disposables = adapter + f.disposables
    return ret
}

/**
 * Unlike the four- to six-source forms, this one can emit at creation time when
 * onFirstEmptyProduce is true.
 */
fun <A, B, C> combineLatest3(
        a: EventStream<A>,
        b: EventStream<B>,
        c: EventStream<C>,
        onFirstEmptyProduce: Boolean = false
):
        EventStream<Tuple3<A, B, C>> {

    val ret = EventStream<Tuple3<A, B, C>>()
    val weakRef = WeakReference(ret)
    val onAll = {
        a.ifPresent { it_a ->
            b.ifPresent { it_b ->
                c.ifPresent { it_c ->
                    weakRef.get()?.value = Tuple3(it_a, it_b, it_c)
                }
            }
        }
    }

    ret.disposables = a.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = b.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = c.subscribeRaw(false, false) { onAll() } + ret.disposables

    // Runs the recompute once without waiting for a source update, after the subscriptions exist;
    // if any source has no value yet, nothing is emitted here.
    if (onFirstEmptyProduce) {
        onAll()
    }

    // Dispose the combined stream once every source has been disposed
    var n = 3
    val adapter = toDisposable {
        n--
        if (n == 0) {
            weakRef.get()?.dispose()
        }
    }

    a.disposables = adapter + a.disposables
    b.disposables = adapter + b.disposables
    c.disposables = adapter + c.disposables

    return ret
}

// The pair in the receiver form its callers use: a.combineLatest2(b).
fun <A, B> EventStream<A>.combineLatest2(b: EventStream<B>) = combineLatest2(this, b)

/**
 * Two-source form with the same optional first recompute as combineLatest3.
 */
fun <A, B> combineLatest2(
        a: EventStream<A>,
        b: EventStream<B>,
        onFirstEmptyProduce: Boolean = false
):
        EventStream<Tuple2<A, B>> {

    val ret = EventStream<Tuple2<A, B>>()
    val weakRef = WeakReference(ret)

    val onAll = {
        a.ifPresent { it_a ->
            b.ifPresent { it_b ->
                weakRef.get()?.value = Tuple2(it_a, it_b)
            }
        }
    }

    ret.disposables = a.subscribeRaw(false, false) { onAll() } + ret.disposables
    ret.disposables = b.subscribeRaw(false, false) { onAll() } + ret.disposables

    if (onFirstEmptyProduce) {
        onAll()
    }

    // Dispose the combined stream once every source has been disposed
    var n = 2
    val adapter =
            toDisposable {
                n--
                if (n == 0) {
                    weakRef.get()?.dispose()
                }
            }

    a.disposables = adapter + a.disposables
    b.disposables = adapter + b.disposables
    return ret
}

/**
 * Combines any number of streams of mixed types into a TupleN whose positions follow the argument
 * order. With no arguments no source is subscribed and the adapter is attached nowhere.
 */
fun combineLatestList(vararg evenList: EventStream<*>): EventStream<TupleN> {

    val ret = EventStream<TupleN>()
    val weakRef = WeakReference(ret)

    // One slot per source, initialised to null; slot i is overwritten with source i's value during
    // each recompute.
    val values = arrayListOf<Any?>().apply {
        evenList.forEach { _ ->
            this.add(null)
        }
    }

    // The local n counts sources that yielded a value in this pass and is separate from the
    // countdown declared below. Example: with three sources of which two yield values, n ends at 2
    // and nothing is emitted.
    val onAll = {

        var n = 0
        evenList.forEachIndexed { i, eventStream ->

            eventStream.ifPresent {
                values[i] = it
                n++
            }
        }

        // Emit only when every source has a value
        if (evenList.size == n) {
            // Emission only follows a pass in which every slot was written, so each slot holds a
            // value taken in this same pass.
            weakRef.get()?.value = TupleN(values)
        }
    }

    evenList.forEach {

        ret.disposables = it.subscribeRaw(false, false) {
            onAll()
        } + ret.disposables
    }

    // Dispose the combined stream once every source has been disposed
    var n = evenList.size
    val adapter =
            toDisposable {
                n--
                if (n == 0) {
                    // On the last source disposal the slots are cleared before ret is disposed.
                    values.clear()
                    weakRef.get()?.dispose()
                }
            }

    evenList.forEach { it.disposables = adapter + it.disposables }

    return ret
}

/**
 * Each dispose() call invokes function again; nothing limits it to a single run.
 */
fun toDisposable(function: () -> Unit): Disposable {
    return object: Disposable {
        override fun dispose() {
            function.invoke()
        }
    }
}

/**
 * Обзервбл вызывает потребителя в главном потоке
 */
fun <T> EventStream<T>.observeNotNullOnMain(target: Any, handler: ((T) -> Unit)): Subscription<T> {
    // The handler runs later on the main thread via a posted block, not on the thread that
    // delivered the value.
    val subscribe = subscribe(target) { t ->
        BackgroundExecutor.mainHandler.post {
            // Null values are dropped inside the posted block, so a post still happens for them
            // but the handler is not called.
            t?.let {
                handler(it)
            }
        }
    }

    // Both calls receive the same new subscription, release first and then track.
    LeakTracker.releaseSubscription(subscribe)
    LeakTracker.trackSubscription(subscribe)

    return subscribe
}

/** The owner form of observe under the top-level name the player wrapper imports. */
fun <T> EventStream<T>.observe(owner: Any, handler: (T) -> Unit): Subscription<T> = subscribeWith(owner, true, handler)
