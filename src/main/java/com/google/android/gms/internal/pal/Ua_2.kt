package com.google.android.gms.internal.pal

import app.matches.entities.Match
import app.matches.entities.MatchState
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

    /** Whether the match has kicked off: live, finished or awarded (the calendar's results, the header's last match). */
    @JvmStatic
    fun q(match: Match): Boolean =
        match.matchStatus == MatchState.LIVE || match.matchStatus == MatchState.FINISHED || match.matchStatus == MatchState.AWARDED

    /** The list's last index, -1 when empty (kotlin.collections' lastIndex). */
    @JvmStatic
    fun <T> l(list: List<T>): Int = list.lastIndex
}
