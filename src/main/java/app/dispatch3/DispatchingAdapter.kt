package app.dispatch3

class DispatchingAdapter(
    val type: Int,
    val function: Function1<Any?, Any?>
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    // Every variant forwards the value to the wrapped function.
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }

    /**
     * accept discards the function's result, while apply returns it.
     */
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
