package com.google.android.gms.internal.pal

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.koin.core.module.Module
import org.koin.dsl.module

/** R8-merged helper class: the members the code calls, each handed to the real library. */
object J_2 {
    /** Koin's module { }. */
    @JvmStatic
    fun j(moduleDeclaration: Module.() -> Unit): Module = module(moduleDeclaration = moduleDeclaration)

    /** NavHostFragment.findNavController(fragment). */
    @JvmStatic
    fun g(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
