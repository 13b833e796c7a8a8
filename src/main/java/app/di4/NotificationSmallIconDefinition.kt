/*
 * Yields the small notification icon's drawable id as a constant; neither scope nor parameters
 * affect it.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.jalleria.R

val NotificationSmallIconDefinition: Function2<Scope, DefinitionParameters, Int> = { scope, parameters ->
    // Drawable resource id.
    R.drawable.notification_small_icon
}
