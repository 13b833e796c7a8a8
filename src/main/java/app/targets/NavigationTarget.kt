package app.targets

import android.os.Bundle

/**
 * Where a menu item leads, as NavigationTargetFactory resolves it: a destination of the app's
 * navigation graph with its arguments, or a URL opened outside the app.
 */
sealed class NavigationTarget

class FragmentTarget(val destinationId: Int, val arguments: Bundle?) : NavigationTarget()

class UrlTarget(val url: String) : NavigationTarget()
