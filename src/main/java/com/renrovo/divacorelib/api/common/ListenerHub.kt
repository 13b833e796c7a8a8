/*
 * Keeps an ordered list of listeners of one type plus a single replaceable action callback, and
 * passes register and unregister calls on to an optional status object.
 */
package com.renrovo.divacorelib.api.common

open class ListenerHub<T>() {
    var status: StatusListener<T>? = null
    val callbackListenerList = mutableListOf<T>()

    fun forEach(callback: (T) -> Unit) {
        callbackListenerList.forEach {
            callback(it)
        }
    }

    private var actions: CallbackSlot<Any>? = null
    fun registerActions(callback: (Any) -> Unit) {
        if (actions == null) actions = CallbackSlot()
        actions?.setCallback(callback)
    }

    open fun dispose() {
        callbackListenerList.clear()
        actions?.clearCallback()
        actions = null
    }

    fun hasListeners(): Boolean {
        return callbackListenerList.isNotEmpty()
    }

    /**
     * Removing first keeps each listener only once; registering it again moves it to the end of
     * the notification order.
     */
    open fun registerListener(o: T) {
        if (callbackListenerList.contains(o)) callbackListenerList.remove(o)

        callbackListenerList.add(o)
        status?.register(o)
    }

    open fun removeAllListeners() {
        callbackListenerList.clear()
    }

    /**
     * With no action callback set, this creates an empty slot and the action is dropped.
     */
    fun runAction(action: Any) {
        if (actions == null) actions = CallbackSlot()
        actions?.invokeCallback(action)
    }

    open fun unregisterListener(o: T) {
        if (callbackListenerList.contains(o)) callbackListenerList.remove(o)
        status?.unregister(o)
    }
}
