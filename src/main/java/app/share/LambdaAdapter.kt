package app.share

/**
 * Adapts a Kotlin function to the Rx consumer, function and predicate interfaces.
 */
class LambdaAdapter(val kind: Int, val function: Function1<Any?, Any?>) : tf.d_2<Any?>, tf.g_2<Any?, Any?>, tf.h_2<Any?> {

    override fun accept(o: Any?) {
        function.invoke(o)
    }

    override fun apply(o: Any?): Any? {
        return function.invoke(o)
    }

    override fun test(o: Any?): Boolean {
        // kind is never read; a null or non-Boolean result makes this cast throw.
        return function.invoke(o) as Boolean
    }
}
