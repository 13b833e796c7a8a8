/*
 * Runs work on one lazily started background HandlerThread and hands each result back through a
 * handler on the main looper. runInBackground posts an OperationRunnable to the background
 * handler. When that runnable runs, it computes the value and posts a ResultRunnable to the main
 * handler, which then calls the callback. A shared instance in the companion serves static
 * callers, and reset disposes it and installs a fresh one.
 */
package com.renrovo.divamobilelib.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.renrovo.divamobilelib.events.Disposable

class BackgroundExecutor : Disposable {
    // Runs the operation on the background thread and delivers its result on the main thread.
    fun <T> runInBackground(operation: () -> T, cb: (T) -> Unit) {
        // Operations share a single thread, so they run one at a time in the order they were
        // posted.
        handler.post(BackgroundExecutor.OperationRunnable(operation, this, cb))
    }

    fun clearCallbacks() {
        // Passing null removes every pending runnable, so queued operations and undelivered
        // results are dropped, but an operation already running still posts its result afterwards.
        mainHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
    }

    val handler: Handler by lazy { Handler(thread.looper) }
    val thread: HandlerThread by lazy(BackgroundExecutor.BackgroundThreadFactory)
    val mainHandler: Handler by lazy(BackgroundExecutor.MainLooperFactory)
    // The handlers in the getter form the push engine calls.
    @JvmName("handlerOf") fun getHandler(): Handler = handler
    @JvmName("mainHandlerOf") fun getMainHandler(): Handler = mainHandler

    companion object {
        /**
         * Reads through instance on each access, so after reset it returns the new executor's main
         * handler.
         */
        val mainHandler: Handler
            get() = instance.mainHandler

        // The handler form some services post their results through: the main handler, as above.
        fun getHandler(): Handler = mainHandler

        var instance = BackgroundExecutor()
            private set

        fun reset() {
            BackgroundExecutor.instance.dispose()
            BackgroundExecutor.instance = BackgroundExecutor()
        }
    }

    class OperationRunnable<T>(private val operation: () -> T, private val executor: BackgroundExecutor, private val handler: (T) -> Unit) : Runnable {
        override fun run() {
            val operation = this.operation()
            this.executor.mainHandler.post(OperationRunnable.ResultRunnable(this.handler, operation))
        }

        class ResultRunnable<T>(private val handler: (T) -> Unit, private val value: T) : Runnable {
            override fun run() {
                this.handler(this.value)
            }
        }
    }

    private object BackgroundThreadFactory : () -> HandlerThread {
        override fun invoke(): HandlerThread {
            val thread = HandlerThread("DivaBackgroundThread")
            thread.start()
            return thread
        }
    }

    private object MainLooperFactory : () -> Handler {
        override fun invoke(): Handler = Handler(Looper.getMainLooper() ?: throw Exception())
    }

    fun shutdown() = dispose()

    override fun dispose() {
        clearCallbacks()
        handler.looper?.quit()
        thread.looper?.quit()
        thread.quit()
    }
}
