/*
 * Stores each emitted value, including null, in the screen state through setValueOrEmpty.
 */
package app.livedata

import app.home.base.ContentScreenState

class ResumeWithValueLambda(
    private val continuation: ContentScreenState<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        continuation.setValueOrEmpty(value)
    }
}
