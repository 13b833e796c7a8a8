/*
 * Koin factory function that ignores its scope and parameters and returns the Android main-thread
 * scheduler, for delivering results to views.
 */
package app.di9

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UiSchedulerFactory : (Scope, DefinitionParameters) -> Scheduler {
    override fun invoke(scope: Scope, context: DefinitionParameters): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
