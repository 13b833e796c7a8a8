package com.google.android.gms.internal.pal

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

/** R8-merged helper class: the members the code calls, each handed to the real library. */
object C_2 {
    /** Koin's ComponentCallbacks.getKoin(). */
    @JvmStatic
    fun i(callbacks: ComponentCallbacks): Koin = callbacks.getKoin()
}
