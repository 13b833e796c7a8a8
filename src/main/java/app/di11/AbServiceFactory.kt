/*
 * Koin definition lambda that returns a new NotificationsViewModel on every call; the scope and
 * definition parameters are ignored, so nothing else has to be defined for it to resolve.
 */
package app.di11

import kotlin.jvm.internal.Lambda
import app.notifications.ui.NotificationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AbServiceFactory : Lambda<NotificationsViewModel>(2), (Scope, DefinitionParameters) -> NotificationsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): NotificationsViewModel {
        return NotificationsViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: AbServiceFactory = AbServiceFactory()
    }
}
