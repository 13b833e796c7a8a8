package com.google.android.gms.internal.pal

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** R8-merged helper class: the app's helper the code calls. */
object NavHostLookup {

    /** The NavHostFragment that holds the fragment (the app's helper, merged here by R8). */
    @JvmStatic
    fun navHostFragment(fragment: Fragment): Fragment {
        var host: Fragment? = fragment
        while (host != null && host !is NavHostFragment) host = host.parentFragment
        return host ?: throw IllegalStateException("Fragment $fragment is not in a NavHostFragment")
    }
}
