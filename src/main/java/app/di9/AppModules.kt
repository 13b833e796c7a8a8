/*
 * Registers Koin definitions: a fresh background or main-thread RxJava scheduler for each request
 * under two names, and one shared SharedPreferences.
 */
package app.di9

import android.content.SharedPreferences
import io.reactivex.Scheduler
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    factory<Scheduler>(named("BG_SCHEDULER"), definition = BgSchedulerFactory)
    factory<Scheduler>(named("UI_SCHEDULER"), definition = UiSchedulerFactory)
    single<SharedPreferences>(definition = SharedPreferencesFactory)
}
