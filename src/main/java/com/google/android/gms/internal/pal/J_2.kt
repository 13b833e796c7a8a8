package com.google.android.gms.internal.pal

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.koin.core.module.Module
import org.koin.dsl.module

/** R8-merged helper class: the members the code calls, each handed to the real library. */
object J_2 {
    /** Koin's module { }. */
    @JvmStatic
    fun j(moduleDeclaration: Module.() -> Unit): Module = module(moduleDeclaration = moduleDeclaration)

    /** The NavHostFragment that holds the fragment (the app's helper, merged here by R8). */
    @JvmStatic
    fun g(fragment: Fragment): Fragment {
        var host: Fragment? = fragment
        while (host != null && host !is NavHostFragment) host = host.parentFragment
        return host ?: throw IllegalStateException("Fragment $fragment is not in a NavHostFragment")
    }
}
