/*
 * Forwards each result either to a caller-supplied callback or, when none is given, into the
 * screen state.
 */
package app.livedata

import app.home.base.ContentScreenState

class NullableCallbackLambda(
    private val onResult: ((Any?) -> Unit)?,
    private val continuation: ContentScreenState<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // With a callback present, the screen state is not touched at all.
        if (onResult == null) {
            continuation.setValueOrEmpty(value)
        } else {
            onResult.invoke(value)
        }
    }
}
