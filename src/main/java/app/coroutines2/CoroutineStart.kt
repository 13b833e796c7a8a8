package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.startCoroutine

enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    val isLazy get() = this == LAZY

    /**
     * Starts the corresponding block as a coroutine with this coroutine start strategy.
     *
     * - [DEFAULT] resumes the intercepted coroutine cancellably.
     * - [ATOMIC] resumes the intercepted coroutine with [Unit].
     * - [UNDISPATCHED] runs the block right away within the completion's thread context.
     * - [LAZY] does nothing.
     */
    operator fun <T> invoke(block: suspend () -> T, completion: Continuation<T>) {
        when (this) {
            // If creating or dispatching fails, completion is told of the failure and the error is
            // still rethrown.
            CoroutineStart.DEFAULT -> try {
                block.createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
            CoroutineStart.ATOMIC -> block.startCoroutine(completion)
            // Runs on the caller's thread until the first suspension.
            CoroutineStart.UNDISPATCHED -> {
                val value = try {
                    val context = completion.context
                    // The thread context covers only the synchronous part and is restored even if
                    // the block throws.
                    val oldValue = updateThreadContext(context, null)
                    try {
                        block.startCoroutineUninterceptedOrReturn(completion)
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    completion.resumeWithException(e)
                    return
                }
                // COROUTINE_SUSPENDED means the block resumes completion itself later; any other
                // value is the finished result.
                if (value !== COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    completion.resume(value as T)
                }
            }
            // LAZY starts nothing here.
            CoroutineStart.LAZY -> Unit
        }
    }

    /**
     * Starts the corresponding block with receiver as a coroutine with this coroutine start strategy.
     *
     * - [DEFAULT] resumes the intercepted coroutine cancellably.
     * - [ATOMIC] resumes the intercepted coroutine with [Unit].
     * - [UNDISPATCHED] runs the block right away within the completion's thread context.
     * - [LAZY] does nothing.
     */
    operator fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        when (this) {
            CoroutineStart.DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            CoroutineStart.ATOMIC -> block.startCoroutine(receiver, completion)
            // Same steps as the receiverless UNDISPATCHED branch, with receiver passed to the
            // block.
            CoroutineStart.UNDISPATCHED -> {
                val value = try {
                    val context = completion.context
                    val oldValue = updateThreadContext(context, null)
                    try {
                        block.startCoroutineUninterceptedOrReturn(receiver, completion)
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    completion.resumeWithException(e)
                    return
                }
                if (value !== COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    completion.resume(value as T)
                }
            }
            CoroutineStart.LAZY -> Unit
        }
    }
}
