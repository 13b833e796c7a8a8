package app.di5

import org.koin.core.parameter.DefinitionParameters as InstanceContext
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier as NamedQualifier
import app.auth2.Logger
import notifications.NotificationRepositoryImpl
import io.reactivex.Scheduler
import translation.model.Vocabulary

internal class SchedulerProvider : Function2<Scope, InstanceContext, Any> {
    override fun invoke(scope: Scope, context: InstanceContext): Any = NotificationRepositoryImpl(
        vocabulary = scope.get(Vocabulary::class, null, null) as Vocabulary,
        bgScheduler = scope.get(Scheduler::class, NamedQualifier("BG_SCHEDULER"), null) as Scheduler,
        dao = scope.get(Logger::class, null, null) as Logger
    )

    companion object {
        val INSTANCE: SchedulerProvider = SchedulerProvider()
    }
}
