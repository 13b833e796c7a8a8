/*
 * Continuation base whose function arity is fixed at 2; with no completion, toString() renders it
 * as a lambda instead.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(completion: Continuation<Any?>?) : ContinuationImpl(completion), FunctionBase<Any?> {
    final override val arity = 2
    final override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
