package e.n.b.e.k.j

import androidx.fragment.app.Fragment
import app.telemetry.CalendarSettings
import com.google.android.gms.internal.pal.NavHostLookup

/**
 * The app's helpers that R8 merged under this minified name, as the access gate calls them: X is the flow's host
 * fragment (NavHostLookup.navHostFragment), L1 the link opener's openCustomTab with its default arguments (Kotlin's `$default` form: the
 * mask's bits 1 and 2 leave the transitions at their defaults).
 */
object sa {
    @JvmStatic
    fun X(fragment: Fragment): Fragment = NavHostLookup.navHostFragment(fragment)

    @JvmStatic
    fun L1(navigator: CalendarSettings, url: String, actEnter: Int?, actExit: Int?, mask: Int, marker: Any?) =
        navigator.openCustomTab(url, if (mask and 2 != 0) null else actEnter, if (mask and 4 != 0) null else actExit)
}
