/*
 * Caches the view built by createView and clears it when the given lifecycle reaches ON_DESTROY,
 * so the next read of value builds it again. The delegate observes that lifecycle only while a
 * view is cached.
 */
package com.renrovo.divamobilelib.extensions

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class BindViewDelegate<T>(private val createView: () -> T,
                          private val getLifecycle: () -> Lifecycle?): Lazy<T>, LifecycleObserver {
    private var view : T? = null

    private val lifecycle: Lifecycle?
        get() {
            // A lifecycle getter that throws IllegalStateException counts as no lifecycle, so the
            // view is still built but is never cleared automatically.
            return try {
                getLifecycle()
            } catch (e: IllegalStateException) {
                Log.e("BindViewDelegate", e.message ?: "")
                null
            }
        }

    private fun clearView() {
        lifecycle?.removeObserver(this)
        view = null
    }

    override fun isInitialized(): Boolean {
        return view != null
    }

    override val value: T
        get() {
            if(view == null) {
                // Re-register so the cached view is dropped when the current lifecycle is destroyed
                lifecycle?.removeObserver(this)
                view = createView.invoke()
                lifecycle?.addObserver(this)
            }
            return view as T
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearView()
    }
}
