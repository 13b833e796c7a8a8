/*
 * Continuation that carries a coroutine context and caches the intercepted form of itself. The
 * context comes from the completion unless one is passed in. intercepted() asks the context's
 * ContinuationInterceptor once and reuses that result. releaseIntercepted() hands a wrapper other
 * than this object back to the interceptor, then marks the slot with CompletedContinuation.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContextContinuation : BaseContinuation {
    constructor(completion: Continuation<Any?>?) : super(completion) {
        _context = completion?.context
    }

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Throws if no context was supplied, for example when the completion is null and no explicit
     * context was passed.
     */
    override val context: CoroutineContext
        get() = _context!!

    private val _context: CoroutineContext?

    fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            // With no interceptor in the context, the continuation is its own intercepted form.
            intercepted = context[ContinuationInterceptor.Key]?.interceptContinuation(this) ?: this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
