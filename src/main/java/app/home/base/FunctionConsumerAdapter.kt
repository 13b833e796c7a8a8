package app.home.base

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.SingleSource

class FunctionConsumerAdapter(val function: (Any) -> Any) : Consumer<Any>, Function<Any, Any> {

    /**
     * Used as a Consumer, the function's result is discarded.
     */
    override fun accept(t: Any) {
        function(t)
    }

    /**
     * The result is cast; a value that is not SingleSource throws ClassCastException.
     */
    override fun apply(t: Any): SingleSource<*> =
        function(t) as SingleSource<*>
}
