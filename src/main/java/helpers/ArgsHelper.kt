package helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Finds what a screen's flow gives it, from the flow's host fragment (NavHostLookup.navHostFragment): a view model class
 * (the flow's FlowViewModel) is the host's own instance; any other type is the nearest of the
 * fragment, its parents and its activity that implements it. R8 merged a string helper into it too (join).
 */
object ArgsHelper {
    @JvmStatic
    fun <T> find(fragment: Fragment, type: Class<T>): T {
        if (ViewModel::class.java.isAssignableFrom(type)) {
            @Suppress("UNCHECKED_CAST")
            return ViewModelProvider(fragment)[type as Class<ViewModel>] as T
        }
        var current: Fragment? = fragment
        while (current != null) {
            if (type.isInstance(current)) return type.cast(current)!!
            current = current.parentFragment
        }
        val activity = fragment.activity
        if (type.isInstance(activity)) return type.cast(activity)!!
        throw IllegalStateException("No ${type.name} found for $fragment")
    }

    /** The three parts one after the other, as string concatenation writes them (a null part reads "null"). */
    @JvmStatic fun join(first: String?, separator: String, second: String?): String = "$first$separator$second"
}
