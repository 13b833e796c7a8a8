/*
 * Counterpart of MergeFirstHandler for the second source, taking its refs in the order value2,
 * value1. It publishes Pair(value1, data), so the first source's value always comes first in the
 * pair, whichever source changed.
 */
package app.livedata

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class MergeSecondHandler(
        val target1: MediatorLiveData<Pair<Any?, Any?>>,
        val value2: Ref.ObjectRef<Any?>,
        val value1: Ref.ObjectRef<Any?>) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        if (data == null && target1.value != null) {
            target1.value = null
        }
        value2.element = data
        val dat2 = value1.element
        if (dat2 != null && data != null) {
            target1.value = Pair(dat2, data)
        }
    }
}
