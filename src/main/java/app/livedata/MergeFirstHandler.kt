/*
 * Observer for the first source of a merged pair: it stores its value in value1, clears the target
 * on null and publishes Pair(first, second) once both refs hold values. It shares value1 and
 * value2 with MergeSecondHandler, which fills the second slot.
 */
package app.livedata

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class MergeFirstHandler(
        val target1: MediatorLiveData<Pair<Any?, Any?>>,
        val value1: Ref.ObjectRef<Any?>,
        val value2: Ref.ObjectRef<Any?>) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        if (data == null && target1.value != null) {
            target1.value = null
        }
        value1.element = data
        if(data != null) {
            val dat2 = value2.element
            if (dat2 != null) {
                target1.value = Pair(data, dat2)
            }
        }
    }
}
