package app.share

/**
 * Adapts a Kotlin function to the Rx consumer, function and predicate interfaces.
 */
class LambdaAdapter(val kind: Int, val function: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Predicate<Any?> {

    override fun accept(o: Any?) {
        function.invoke(o)
    }

    override fun apply(o: Any): Any? {
        return function.invoke(o)
    }

    override fun test(o: Any): Boolean {
        // kind is never read; a null or non-Boolean result makes this cast throw.
        return function.invoke(o) as Boolean
    }
}
