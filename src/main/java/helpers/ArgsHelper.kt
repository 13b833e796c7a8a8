package helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Finds what a screen's flow gives it, from the flow's host fragment (NavHostLookup.navHostFragment): a view model class
 * (the flow's FlowViewModel) is the host's own instance; any other type is the nearest of the
 * fragment, its parents and its activity that implements it. The callers name this one helper
 * under several names (app.args, app.helpers, util …), and its lookup under several members; R8
 * merged a string helper into it too (join).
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

    @JvmStatic fun <T> getViewModel(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> findCallback(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> findImplementation(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> findParent(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> findHost(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> findListener(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> resolve(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> get(fragment: Fragment, type: Class<T>): T = find(fragment, type)
    @JvmStatic fun <T> getArg(fragment: Fragment, type: Class<T>): T = find(fragment, type)

    /** The three parts one after the other, as string concatenation writes them (a null part reads "null"). */
    @JvmStatic fun join(first: String?, separator: String, second: String?): String = "$first$separator$second"
}
