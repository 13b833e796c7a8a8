/*
 * Returns its Boolean argument unchanged, so it can filter a stream down to true values.
 */
package com.jalleria.home.calendar

object BooleanIdentityFunction : Function1<Boolean, Boolean> {
    override fun invoke(it: Boolean): Boolean {
        return it
    }
}
