package clubcallbacks

import io.reactivex.functions.Consumer

/** A Kotlin function as an Rx consumer (kind 0: the notification-open task's result). */
class ConsumerAdapter<T>(private val kind: Int, private val block: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        block(value)
    }
}
