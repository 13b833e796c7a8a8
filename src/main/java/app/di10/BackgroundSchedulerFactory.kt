/*
 * Builds an RxJava 2 call adapter factory whose calls subscribe on the scheduler registered under
 * "BG_SCHEDULER". A missing scheduler throws NullPointerException before the factory is made.
 */
package app.di10

import io.reactivex.Scheduler
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

val BackgroundSchedulerFactory = { scope: Scope, _: DefinitionParameters ->
    val scheduler = scope.get(Scheduler::class, StringQualifier("BG_SCHEDULER"), null) as Scheduler?
    if (scheduler == null) {
        throw NullPointerException("scheduler == null")
    }
    RxJava2CallAdapterFactory.createWithScheduler(
            scheduler
    )
}
