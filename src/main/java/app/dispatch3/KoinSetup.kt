package app.dispatch3

import adapters.AdapterModule
import android.app.Application
import android.content.Context
import base.BaseModule
import bindings.BindingModule
import com.google.android.gms.internal.pal.J_2
import com.google.android.gms.internal.pal.Ua_2
import com.jalleria.club.ClubApp
import components.AppModule
import components.ComponentBindingModule
import components.ComponentFactoryModule
import components.ComponentModule
import di.DiModules
import di.CommonModule
import app.di10.CoreModule
import di.DataModule
import di.FeatureModule
import di.InterfaceModule
import di.LocalModule
import di.NavigationModule
import di.RemoteModule
import di.ScreenModule
import di.SharedModule
import factories.FactoryModule
import koin.KoinApplication
import koin.LoadModulesAction
import koinandroid.AndroidContextFactory
import koinandroid.ApplicationFactory
import koindefinition.BeanDefinition
import koindefinition.BeanKind
import koinlogger.Level
import managers.ManagerModule
import app.di2.DiModule
import providers.ProviderModule
import app.di10.RepositoryModule
import app.di10.ServiceModule
import sources.SourceModule
import startup.StartupModule
import usecases.UseCaseModule
import viewmodels.ViewModelModule
import wiring.WiringModule

/**
 * Koin start-up block. It binds the Android context and application into the root scope, then
 * loads the module list.
 */
class KoinSetup(val app: ClubApp) : Function1<KoinApplication, Unit> {
    override fun invoke(app: KoinApplication) {
        val androidContext: ClubApp = this.app
        val logger = KoinApplication.logger
        if (logger.isLoggable(Level.INFO)) {
            logger.logInfo("[init] declare Android Context")
        }
        val koin = app.koin
        // Context and Application are added to the root scope as single definitions before any
        // module is loaded.
        val contextDefinition = BeanDefinition<Context>(null, Context::class)
        contextDefinition.definition = AndroidContextFactory(androidContext)
        contextDefinition.updateKind(BeanKind.Single)
        koin.scopeRegistry.rootScope.add(contextDefinition)
        val scopeRegistry = koin.scopeRegistry
        val applicationDefinition = BeanDefinition<Application>(null, Application::class)
        applicationDefinition.definition = ApplicationFactory(androidContext)
        applicationDefinition.kind = BeanKind.Single
        scopeRegistry.rootScope.add(applicationDefinition)
        val modules = Ua_2.u(
            CoreModule.coreModule,
            StartupModule.module,
            BaseModule.appModule,
            DiModules.module,
            WiringModule.module,
            BindingModule.module,
            ComponentModule.module,
            SharedModule.module,
            CommonModule.module,
            ComponentBindingModule.module,
            ProviderModule.module,
            FactoryModule.module,
            ServiceModule.module,
            RepositoryModule.module,
            ScreenModule.module,
            FeatureModule.module,
            NavigationModule.module,
            J_2.j(AppModule.instance),
            DataModule.module,
            RemoteModule.module,
            LocalModule.module,
            UseCaseModule.module,
            ComponentFactoryModule.module,
            InterfaceModule.module,
            ViewModelModule.module,
            AdapterModule.module,
            DiModule.module,
            SourceModule.module,
            ManagerModule.module
        )
        // Loading is timed and definitions counted only when INFO logging is on; otherwise the
        // modules load without measurement.
        if (logger.isLoggable(Level.INFO)) {
            val loadModules = LoadModulesAction(app, modules)
            val start = System.nanoTime()
            loadModules.invoke()
            // The nanosecond difference divided by 1E6 gives milliseconds as a Double, e.g.
            // 2,500,000 ns gives 2.5 ms.
            val duration = (System.nanoTime() - start) / 1E6
            // Read after loading, so this count covers the module definitions plus the Context and
            // Application entries.
            val rootDefinitionCount = scopeRegistry.rootScope.definitions.size
            val definitions = koin.definitionRegistry.definitions.values
            val counts = ArrayList<Number>(definitions.size)
            val iterator = definitions.iterator()
            // Any registered scope makes the per-scope count fail with a NullPointerException.
            if (iterator.hasNext()) {
                iterator.next()
                throw NullPointerException()
            }
            // With no scopes registered, counts stays empty and the logged total equals the
            // root-scope count.
            var total = 0
            for (count in counts) {
                total += count.toInt()
            }
            logger.logInfo("total ${rootDefinitionCount + total} registered definitions")
            logger.logInfo("load modules in $duration ms")
        } else {
            app.modules(modules)
        }
    }
}
