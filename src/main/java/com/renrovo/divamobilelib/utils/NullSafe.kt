package com.renrovo.divamobilelib.utils

// parse NameValue string to Enum or return default value if parse fails
inline fun <reified T : Enum<T>> parseEnumOrDefault(str: String, default: T): T {
    try {
        // The name must match a constant exactly, including case.
        return java.lang.Enum.valueOf(T::class.java, str)!!
    } catch (e: Exception) {
        return default
    }
}

inline fun <reified T> throwNullValue(): T {
    // The generic return type lets this stand on the right of an elvis for any type.
    throw NullPointerException(T::class.java.name)
}

// letBoth runs code only when both parameters are not null
inline fun <A, B, R> letBoth(a: A?, b: B?, code: (A, B) -> R) {
    if (a != null && b != null) code(a, b)
}

// letAll runs code only when all three parameters are not null
inline fun <A, B, C, R> letAll(a: A?, b: B?, c: C?, code: (A, B, C) -> R) {
    if (a != null && b != null && c != null) code(a, b, c)
}

/**
 * Returns null both when fn throws an Exception and when fn returns null; Errors still propagate.
 */
inline fun <T>runOrNull(fn: () -> T?): T? {
    try {
        return fn()
    } catch (e: Exception) {
        return null
    }
}

/**
 * A null result throws NullPointerException naming T.
 */
inline fun <reified T> runOrThrow(fn: () -> T?): T {
    return fn() ?: throwNullValue()
}
