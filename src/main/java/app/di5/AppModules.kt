package app.di5

import org.koin.core.module.Module
import app.auth3.AccountDataSource
import account2.SessionInfo
import editorial.NotificationRepository
import app.api2.DataProvider
import org.koin.dsl.module

internal object AppModules {
    // Registers every definition as a single, inheriting the module's start and override flags
    val modules: Module = module {
        single<AccountDataSource>(definition = PreferencesStoreProvider.INSTANCE)
        single<SessionInfo>(definition = RepositoryProvider.INSTANCE)
        single<NotificationRepository>(definition = SchedulerProvider.INSTANCE)
        single<DataProvider>(definition = ConfigProvider.INSTANCE)
    }
}
