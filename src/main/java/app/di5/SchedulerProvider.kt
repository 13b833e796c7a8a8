/*
 * A Koin definition supplies NotificationRepository as a NotificationRepositoryImpl. Vocabulary
 * and Logger come from unqualified lookups, while the Scheduler is requested with the BG_SCHEDULER
 * string qualifier. A Scheduler must therefore be registered under that exact name, or resolution
 * fails.
 */
package app.di5

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier
import app.auth2.Logger
import editorial.NotificationRepository
import notifications.NotificationRepositoryImpl
import io.reactivex.Scheduler
import translation.model.Vocabulary

internal class SchedulerProvider : Function2<Scope, DefinitionParameters, NotificationRepository> {
    override fun invoke(scope: Scope, context: DefinitionParameters): NotificationRepository = NotificationRepositoryImpl(
        vocabulary = scope.get(Vocabulary::class, null, null) as Vocabulary,
        bgScheduler = scope.get(Scheduler::class, StringQualifier("BG_SCHEDULER"), null) as Scheduler,
        dao = scope.get(Logger::class, null, null) as Logger
    )

    companion object {
        val INSTANCE: SchedulerProvider = SchedulerProvider()
    }
}
