package com.renrovo.divamobilelib.services

import android.content.Context
import w5.g_2
import x5.O_2
import x5.Q_2
import x5.c_2
import x5.h_2
import x5.m_2
import y5.a_2

class CastOptionsProvider  : h_2 {
    override fun getCastOptions(p0: Context): c_2 {
        // Each default must be present. A null one throws NullPointerException before any options
        // are built.
        val mediaOptions: a_2 = c_2.I
            ?: throw NullPointerException("use Optional.orNull() instead of Optional.or(null)")
        val defaultO: O_2 = c_2.G
            ?: throw NullPointerException("use Optional.orNull() instead of Optional.or(null)")
        val defaultQ: Q_2 = c_2.H
            ?: throw NullPointerException("use Optional.orNull() instead of Optional.or(null)")
        return c_2(
            null,
            ArrayList(),
            false,
            g_2(),
            true,
            mediaOptions,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            ArrayList(),
            true,
            false,
            defaultO,
            defaultQ)
    }

    /**
     * No additional session providers are offered, whatever the context.
     */
    override fun getAdditionalSessionProviders(p0: Context): List<m_2> {
        return emptyList()
    }

}
