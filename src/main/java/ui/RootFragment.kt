package ui

import androidx.fragment.app.Fragment

/** The outermost fragment this one stands in (itself when it has no parent fragment). */
fun Fragment.findRootFragment(): Fragment = parentFragment?.findRootFragment() ?: this
