/*
 * Turns action text into one of four ActionType values, matching case-insensitively after
 * uppercasing with the root locale.
 */
package com.renrovo.divamobilelib.services.PushEngine

import java.util.Locale

enum class ActionType {
    companion,
    external,
    inapp,
    noaction;

    companion object
    {
        fun parse(string: String): ActionType
        {
            val title = string.uppercase(Locale.ROOT);

            // Unknown strings, and "inapp" without its hyphen, yield noaction.
            return when (title) {
                "COMPANION" -> companion
                "EXTERNAL" -> external
                "IN-APP" -> inapp
                else -> noaction
            }
        }
    }
}
