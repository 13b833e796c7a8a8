package app.di5

import app.di.InstanceContext
import app.di.Scope
import app.di.NamedQualifier
import app.auth2.Logger
import notifications.NotificationRepositoryImpl
import app.scheduler.Scheduler
import translation.model.Vocabulary

internal class SchedulerProvider : Function2<Scope, InstanceContext, Any> {
    override fun invoke(scope: Scope, context: InstanceContext): Any = NotificationRepositoryImpl(
        vocabulary = scope.get(null, Vocabulary::class, null) as Vocabulary,
        scheduler = scope.get(null, Scheduler::class, NamedQualifier("BG_SCHEDULER")) as Scheduler,
        logger = scope.get(null, Logger::class, null) as Logger
    )

    companion object {
        val INSTANCE: SchedulerProvider = SchedulerProvider()
    }
}
