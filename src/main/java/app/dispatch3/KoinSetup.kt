/*
 * Supplies the configuration step Koin runs at start-up: given a KoinApplication, it attaches the
 * Android context and then registers the app's dependency modules. Most imports are renamed with
 * aliases, so the names in the list below are local labels for module values from many packages,
 * while a few modules are reached through their holder objects instead. The list is built fresh on
 * each call and handed to Koin in one batch.
 */
package app.dispatch3

import com.jalleria.club.ClubApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import app.di10.RepositoryModule
import app.di10.CoreModule
// The module values that the names below stand for
import app.di9.appModule as SharedModule
import app.di7.AppModules.appModule as CommonModule
import app.di10.maintenanceModule as AdapterModule
import app.di4.emptyModule as SourceModule
import app.di4.module as StartupModule
import app.di10.AppDatabaseSetup.coreModule as WiringModule
import app.di5.AppModules.modules as ProviderModule
import app.di10.SecondaryModules.secondaryModule as RemoteModule
import app.di10.ServiceModuleHolder.module as UseCaseModule
import presenter.di.PresenterModule.module as ComponentFactoryModule
import app.di3.AppModule.module as ComponentsAppModule
import app.di4.ModuleHolder.appModule as NavigationModule
import app.di10.ServiceModule
import app.di2.DiModule
import app.di10.appModule as BaseModule
import app.di10.DataModuleHolder.module as DataModule
import app.di10.ApiModule.module as InterfaceModule
import app.di10.NetworkModule.networkModule as LocalModule
import app.di8.appModule as FeatureModule
import app.di6.appModule as ComponentBindingModule
import app.di11.AppModules.module as FactoryModule
import app.di13.AppModules.appModule as ScreenModule
import app.di.AppModules.appModule as BindingModule
import app.di4.AppModule.appModule as ComponentModule
import di.DiModules

/**
 * Implements Function1 over KoinApplication, so an instance can be passed wherever a function
 * taking the KoinApplication is expected.
 */
class KoinSetup(val app: ClubApp) : Function1<KoinApplication, Unit> {
    override fun invoke(app: KoinApplication) {
        // The parameter named app shadows the property, so this.app is the ClubApp given to the
        // constructor, while app is the KoinApplication being configured.
        app.androidContext(this.app)
        val modules = listOf(
            CoreModule.coreModule,
            StartupModule,
            BaseModule,
            WiringModule,
            BindingModule,
            ComponentModule,
            SharedModule,
            CommonModule,
            ComponentBindingModule,
            ServiceModule.module,
            RepositoryModule.module,
            ScreenModule,
            ProviderModule,
            FactoryModule,
            RemoteModule,
            // components.AppModule.instance, through Koin's module: app.di3's AppModuleDefinition.instance
            ComponentsAppModule,
            UseCaseModule,
            ComponentFactoryModule,
            NavigationModule,
            DataModule,
            InterfaceModule,
            LocalModule,
            FeatureModule,
            DiModules.module,
            AdapterModule,
            DiModule.module,
            SourceModule
        )
        // Registration comes after the context is attached, so definitions that ask for the
        // Android context can find it.
        app.modules(modules)
    }
}
