package app.di11

import kotlin.jvm.internal.Lambda
import app.notifications.ui.NotificationsViewModel

internal class AbServiceFactory : Lambda<NotificationsViewModel>(2), (Ug.b_2, Rg.a_2) -> NotificationsViewModel {
    /**
     * Both arguments are ignored, and each call returns a new NotificationsViewModel with no
     * dependencies.
     */
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): NotificationsViewModel {
        return NotificationsViewModel()
    }

    companion object {
        @JvmField
        val INSTANCE: AbServiceFactory = AbServiceFactory()
    }
}
