/*
 * Koin module that keeps one shared ContentMonitor and makes a new IapEndpoints on each lookup. It
 * also makes a new RxJava 3 call adapter factory on each lookup, whose calls subscribe on the io
 * scheduler.
 */
package app.di10

import app.billing.ContentMonitor
import app.purchase.IapEndpoints
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import org.koin.core.module.Module
import org.koin.dsl.module

object CoreModule {

    val coreModule: Module = module {
        single<ContentMonitor>(definition = MatchRepositoryDefinition)
        factory<IapEndpoints>(definition = RepositoryDefinition3)
        // The purchase services answer RxJava 3 Singles (MatchRepositoryDefinition's NetworkCallAdapterFactory).
        factory { RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()) }
    }
}
