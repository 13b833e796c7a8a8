package app.di11

import kotlin.jvm.internal.Lambda
import app.notifications.ui.NotificationsSimpleViewModel

internal class AbIntegrationFactory : Lambda<NotificationsSimpleViewModel>(2), (Ug.b_2, Rg.a_2) -> NotificationsSimpleViewModel {
    /**
     * Neither argument is used, so every call yields a separate NotificationsSimpleViewModel.
     */
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): NotificationsSimpleViewModel {
        return NotificationsSimpleViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: AbIntegrationFactory = AbIntegrationFactory()
    }
}
