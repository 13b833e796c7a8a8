package com.google.android.gms.internal.pal

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/** R8-merged helper class: the members the code calls, each handed to the real library. */
object Ua_2 {
    /** listOf(vararg). */
    @JvmStatic
    fun <T> u(vararg elements: T): List<T> = listOf(*elements)

    /** listOf(element). */
    @JvmStatic
    fun <T> t(element: T): List<T> = listOf(element)

    /** Koin's parametersOf(vararg). */
    @JvmStatic
    fun y(vararg parameters: Any?): DefinitionParameters = parametersOf(*parameters)
}
