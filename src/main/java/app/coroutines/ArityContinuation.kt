/*
 * Continuation base that also acts as a function object with the given arity; with no completion,
 * toString() renders it as a lambda.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityContinuation(override val arity: Int, completion: Continuation<Any?>?) : ContextContinuation(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
