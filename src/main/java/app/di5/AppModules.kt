package app.di5

import app.di.KoinModule
import com.google.android.gms.internal.pal.J_2
import app.di.BeanDefinition
import app.di.BeanKind
import app.auth3.AccountDataSource
import account2.SessionInfo
import editorial.NotificationRepository
import app.api2.DataProvider

internal object AppModules {
    // Registers every definition as a single, inheriting the module's start and override flags
    val modules: KoinModule = J_2.j { module: KoinModule ->
        val kind = BeanKind.Single

        // No definition has a qualifier, so each is resolved by its registered type alone.
        val accountDataSource = BeanDefinition<Any>(null, AccountDataSource::class)
        accountDataSource.definition = PreferencesStoreProvider.INSTANCE
        accountDataSource.kind = kind
        val accountDataSourceOptions = accountDataSource.options
        // The module's flags are read once and copied into all four definitions, so they start
        // eagerly or lazily together and share one override setting.
        val createdAtStart = module.createdAtStart
        accountDataSourceOptions.createdAtStart = createdAtStart
        val override = module.override
        accountDataSourceOptions.override = override
        val definitions = module.definitions
        definitions.add(accountDataSource)

        // Resolving SessionInfo runs RepositoryProvider. NotificationRepository and DataProvider
        // below are likewise served by the scheduler and config providers.
        val sessionInfo = BeanDefinition<Any>(null, SessionInfo::class)
        sessionInfo.definition = RepositoryProvider.INSTANCE
        sessionInfo.kind = kind
        val sessionInfoOptions = sessionInfo.options
        sessionInfoOptions.createdAtStart = createdAtStart
        sessionInfoOptions.override = override
        definitions.add(sessionInfo)

        val notificationRepository = BeanDefinition<Any>(null, NotificationRepository::class)
        notificationRepository.definition = SchedulerProvider.INSTANCE
        notificationRepository.kind = kind
        val notificationRepositoryOptions = notificationRepository.options
        notificationRepositoryOptions.createdAtStart = createdAtStart
        notificationRepositoryOptions.override = override
        definitions.add(notificationRepository)

        val dataProvider = BeanDefinition<Any>(null, DataProvider::class)
        dataProvider.definition = ConfigProvider.INSTANCE
        dataProvider.kind = kind
        val dataProviderOptions = dataProvider.options
        dataProviderOptions.createdAtStart = createdAtStart
        dataProviderOptions.override = override
        definitions.add(dataProvider)
        // The module builder expects a Unit-returning lambda.
        Unit
    }
}
