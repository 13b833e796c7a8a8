package app.resource

/**
 * The state of one part of a screen's content as it loads: its data once loaded ([Success]), a
 * failure with its message and code ([Error]), or still loading ([Loading]).
 */
sealed class Resource<out T> {
    abstract val data: T?

    data class Success<out T>(override val data: T?, val code: Int = 0) : Resource<T>() {
        val value: T? get() = data
    }

    data class Error<out T>(val message: String? = null, val code: Int = 0) : Resource<T>() {
        override val data: T? get() = null
    }

    class Loading<out T> : Resource<T>() {
        override val data: T? get() = null
    }
}
