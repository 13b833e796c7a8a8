package app.home.base

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.SingleSource as w_2

class FunctionConsumerAdapter(val function: (Any) -> Any) : Consumer<Any>, Function<Any, Any> {

    /**
     * Used as a Consumer, the function's result is discarded.
     */
    override fun accept(t: Any) {
        function(t)
    }

    /**
     * The result is cast; a value that is not w_2 throws ClassCastException.
     */
    override fun apply(t: Any): w_2<*> =
        function(t) as w_2<*>
}
