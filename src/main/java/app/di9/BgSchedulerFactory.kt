/*
 * Koin factory function that ignores its scope and parameters and returns RxJava's shared IO
 * scheduler for background work.
 */
package app.di9

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BgSchedulerFactory : (Scope, DefinitionParameters) -> Scheduler {
    override fun invoke(scope: Scope, context: DefinitionParameters): Scheduler {
        return Schedulers.io()
    }
}
