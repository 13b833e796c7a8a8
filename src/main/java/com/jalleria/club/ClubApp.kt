package com.jalleria.club

import app.activity.ActivityTracker
import analytics.AnalyticsConfig
import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import appcore.ErrorReporter
import clubcallbacks.ConsumerAdapter
import app.dispatch3.KoinSetup
import app.listeners.Digests
import crashreporting.CrashlyticsComponent
import koincontext.GlobalKoin
import koincore.EagerStartAction
import koincore.KoinApplication
import koinerrors.KoinStartedException
import koinlogging.Level
import locale.LocaleManager
import platform.ComponentRegistry
import rxhooks.RxHooks
import socialsdk.SdkSettings
import tasks.TaskSource
import timezones.AssetZoneRulesLoader
import timezones.TimeZoneSetup
import translations.TranslationProvider
import zonerules.ZoneRulesLoader
import java.util.concurrent.atomic.AtomicReference

class ClubApp : Application(){

    override fun onCreate() {
        super.onCreate()

        // Turn on crash data collection and persist the choice
        val firebaseCrashlytics = ComponentRegistry.getInstance().get(CrashlyticsComponent::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        val collectionSettings = firebaseCrashlytics.core.collectionSettings
        // The outer lock keeps the in-memory flag, the stored preference and the task state
        // changing together; the inner taskLock guards only the collection task.
        synchronized(collectionSettings) {
            collectionSettings.setInManifest = false
            collectionSettings.collectionEnabled = true
            val editor: SharedPreferences.Editor = collectionSettings.preferences.edit()
            // Persisted so the enabled choice still holds on the next process start.
            editor.putBoolean("firebase_crashlytics_collection_enabled", true)
            editor.apply()
            synchronized(collectionSettings.taskLock) {
                // An enabled state resolves the pending task once. A disabled state swaps a
                // resolved task for a fresh one, so anything waiting on it blocks again.
                if (collectionSettings.isCollectionEnabled()) {
                    if (!collectionSettings.taskResolved) {
                        collectionSettings.collectionTask.trySetResult(null)
                        collectionSettings.taskResolved = true
                    }
                } else if (collectionSettings.taskResolved) {
                    collectionSettings.collectionTask = TaskSource<Void>()
                    collectionSettings.taskResolved = false
                }
            }
        }

        // Start the dependency container
        val koinSetup = KoinSetup(this@ClubApp)
        val koinApplication = KoinApplication()
        val koin = koinApplication.koin
        val rootScope = koin.rootScope
        // The root scope is registered under its own id before any module or eager instance
        // resolves from it.
        koin.scopeRegistry.scopes[rootScope.id] = rootScope
        // Only one global container per process; a second start throws instead of replacing it.
        if (GlobalKoin.instance != null) {
            throw KoinStartedException("A Koin Application has already been started")
        }
        // Published globally before the modules are loaded.
        GlobalKoin.instance = koinApplication
        koinSetup.invoke(koinApplication)
        val logger = KoinApplication.logger
        // At debug level eager creation is timed. For example, 2,500,000 ns divided by 1E06 logs
        // 2.5 ms.
        if (logger.isAt(Level.DEBUG)) {
            val eagerStart = EagerStartAction(koinApplication)
            val nanoTime = System.nanoTime()
            eagerStart.invoke()
            logger.debug("instances started in " + (System.nanoTime() - nanoTime) / 1E06 + " ms")
        } else {
            koin.createEagerInstances()
        }

        // Resolved only to create the translations early
        rootScope.get(TranslationProvider::class, null, null)

        Log.w(SdkSettings.TAG, "WARNING: Calling setGraphApiVersion from non-DEBUG code.")
        // The version is written only when it differs from the current one.
        if (!Digests.isNullOrEmpty("v19.0") && SdkSettings.graphApiVersion != "v19.0") {
            SdkSettings.graphApiVersion = "v19.0"
        }

        val localeManager = rootScope.get(LocaleManager::class, null, null) as LocaleManager
        AnalyticsConfig.setEnvironment("production")
        AnalyticsConfig.setLanguage(localeManager.store.currentCulture())

        RxHooks.errorHandler = ConsumerAdapter(1, ErrorReporter)

        // Install the time zone rules once
        if (!TimeZoneSetup.initialized.getAndSet(true)) {
            val zoneRulesLoader = AssetZoneRulesLoader(this)
            // A loader can only be installed before the zone rules are initialized.
            if (ZoneRulesLoader.initialized.get()) {
                throw IllegalStateException("Already initialized")
            }
            val loaderReference: AtomicReference<ZoneRulesLoader> = ZoneRulesLoader.loader
            // The swap succeeds only while the slot is empty. If another loader is already set,
            // the loop exits and throws.
            do {
                if (loaderReference.compareAndSet(null, zoneRulesLoader)) {
                    registerActivityLifecycleCallbacks(
                        rootScope.get(ActivityTracker::class, null, null) as Application.ActivityLifecycleCallbacks
                    )
                    // Returning here skips the registration below, so the tracker is registered
                    // once on either path.
                    return
                }
            } while (loaderReference.get() == null)
            throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
        }

        registerActivityLifecycleCallbacks(
            rootScope.get(ActivityTracker::class, null, null) as Application.ActivityLifecycleCallbacks
        )

    }

}
