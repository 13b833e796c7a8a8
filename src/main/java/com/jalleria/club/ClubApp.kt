package com.jalleria.club

import app.activity.ActivityTracker
import analytics.AnalyticsConfig
import android.app.Application
import app.dispatch3.KoinSetup
import app.locale.LocaleManager
import app.telemetry.UndeliverableErrorHandler
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import io.reactivex.plugins.RxJavaPlugins
import org.koin.core.context.startKoin
import translation.model.Vocabulary as TranslationProvider

open class ClubApp : Application(){

    override fun onCreate() {
        super.onCreate()
        // What the Firebase and Facebook start-up providers do where providers are not started
        // (Robolectric); the Facebook ids are the manifest's meta-data
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)

        // Turn on crash data collection and persist the choice
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Start the dependency container
        val koin = startKoin(appDeclaration = KoinSetup(this@ClubApp)).koin
        val rootScope = koin.getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)

        // Resolved only to create the translations early
        rootScope.get(TranslationProvider::class, null, null)

        FacebookSdk.setGraphApiVersion("v19.0")

        val localeManager = rootScope.get(LocaleManager::class, null, null) as LocaleManager
        AnalyticsConfig.setEnvironment("production")
        AnalyticsConfig.setLanguage(localeManager.store.currentCulture())

        RxJavaPlugins.setErrorHandler { UndeliverableErrorHandler.instance(it) }

        // Install the time zone rules once
        AndroidThreeTen.init(this)

        registerActivityLifecycleCallbacks(
            rootScope.get(ActivityTracker::class, null, null) as Application.ActivityLifecycleCallbacks
        )

    }

}
