/*
 * Koin definition lambda that returns a new NotificationsSimpleViewModel on every call, using
 * neither the scope nor the definition parameters. Its companion holds one shared INSTANCE of this
 * stateless lambda.
 */
package app.di11

import kotlin.jvm.internal.Lambda
import app.notifications.ui.NotificationsSimpleViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AbIntegrationFactory : Lambda<NotificationsSimpleViewModel>(2), (Scope, DefinitionParameters) -> NotificationsSimpleViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): NotificationsSimpleViewModel {
        return NotificationsSimpleViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: AbIntegrationFactory = AbIntegrationFactory()
    }
}
