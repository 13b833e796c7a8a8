package app.dispatch3

class DispatchingConsumer(val type: Int, val function: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    // Every variant forwards the value to the wrapped function.
    override fun accept(t: Any?) {
        function.invoke(t)
    }

    /**
     * apply returns the function's result, while accept discards it.
     */
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}
