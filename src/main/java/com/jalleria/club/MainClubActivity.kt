/*
 * Hosts the app's main navigation screen and runs its first-launch startup. On the first creation
 * it reads any deep link and notification id from the launch intent. It then merges the config
 * fetch, the session check and the splash's own completion into one Completable limited to 15
 * seconds, whose outcome goes to the splash view model. On later creations, where the view model
 * survives and firstLaunch is already false, it only makes sure the nav graph is set and hides the
 * splash. In both cases it watches force-update, navigation, message and topic events, and
 * onNewIntent feeds later links and notification ids into the same handlers.
 */
package com.jalleria.club

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.locale.LocaleManager as LocaleProvider
import bindings.MainBinding
import app.dispatch3.FinishOnClickListener as CancelUpdateAction
import clubcallbacks.ConsumerAdapter
import clubcallbacks.LambdaAdapter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import app.dispatch3.SplashNavigationObserver as InitAction
import clubcallbacks.MessageEventObserver
import clubcallbacks.NavigationEventObserver
import app.dispatch3.SplashVideoObserver as ReloadAction
import app.dispatch3.DialogShowListener as ShowDialogAction
import clubcallbacks.TopicsObserver
import com.google.firebase.messaging.FirebaseMessaging
import com.jalleria.splash.SplashController
import com.jalleria.splash.SplashView
import app.deeplink2.VideoPlayerControls as DeepLinkHandler
import app.logging3.CrashlyticsLog as AppLog
import messaging.CheckMessagingTokenAction
import navigationevents.EventsViewModel
import notifications.NotificationOpenTask
import playback.PlaybackSdk
import app.base.BaseActivity
import app.ui.fragments.BaseBindingFragment
import splashstate.ConfigReadyAction
import splashstate.ConfigResultHandler
import splashstate.SessionResultMapper
import app.home.base.SplashViewModel
import splashstate.StartupErrorHandler
import splashstate.StartupFinishedCallback
import topics.ContentViewModel
import translation.model.Vocabulary as TranslationProvider
import uiutils.ObserverAdapter
import androidx.viewbinding.ViewBindings
import java.util.concurrent.TimeUnit
import com.jalleria.calendar.TabsContainer
import com.jalleria.home.MainFragment
import menuaction.OpenFlowAction
import org.koin.android.ext.android.getKoin

/**
 * Both switchToHomeTab and onBackPressed act on the nav host's first child fragment, taken as the
 * screen now shown; if that is not a MainFragment, switchToHomeTab does nothing.
 */
class MainClubActivity : BaseActivity(), TabsContainer {

    /** The calendar's logo: the main screen opens its home flow, as the menu's home entry does. */
    override fun switchToHomeTab() {
        (navHost.childFragmentManager.fragments.firstOrNull() as? MainFragment)
            ?.performMenuAction(OpenFlowAction(R.navigation.home_graph, null))
    }

    /**
     * Shared with SplashController and the startup chain; ViewModelProvider returns the same
     * instance across recreation, so firstLaunch and startupDisposable keep their values after a
     * rotation.
     */
    val viewModel: SplashViewModel by lazy { ViewModelProvider(this).get(SplashViewModel::class.java) }

    private val contentViewModel by lazy { ViewModelProvider(this).get(ContentViewModel::class.java) }

    private val localeManager by lazy { getKoin().get(LocaleProvider::class, null, null) as LocaleProvider }

    /**
     * Kept as a Lazy object rather than a delegate so it can be shared: translations delegates to
     * it, so both resolve the translation provider from the container at most once, on first read.
     */
    val vocabularyLazy = lazy { getKoin().get(TranslationProvider::class, null, null) as TranslationProvider }

    private val translations by vocabularyLazy

    private val deepLinkHandler by lazy { getKoin().get(DeepLinkHandler::class, null, null) as DeepLinkHandler }

    /**
     * Holds only the latest notification-open subscription; handleNotificationId sets it and
     * onStop disposes and clears it.
     */
    private var disposable : Disposable? = null

    /**
     * Looked up on every read rather than cached, so it names whatever fragment now sits in
     * R.id.content; before setContentView there is none, and the non-null cast throws.
     */
    val navHost: NavHostFragment get() = supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment

    lateinit var binding: MainBinding

    @SuppressLint("SourceLockedOrientationActivity")
    override fun applyScreenOrientation(){
        try{
            // Reading the boolean resource can throw when no value exists for the current
            // configuration; the catch then leaves the orientation unchanged.
            this.requestedOrientation = if(resources.getBoolean(R.bool.isTablet))
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){
            // do nothing
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.log("MainClubActivity", "jump onActivityResult:" + requestCode + ":" + resultCode + ":" + data, null, false)
    }

    override fun onBackPressed() {
        val fragments = navHost.childFragmentManager.fragments
        val currentFragment = fragments.firstOrNull()
        // Back is swallowed only when the shown fragment is a BaseBindingFragment reporting an
        // in-app purchase failure; any other fragment, or none, gets the default behaviour.
        if ((currentFragment as? BaseBindingFragment<*>)?.isInAppPurchaseFailure() != true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstance : Bundle?) {
        super.onCreate(savedInstance)

        // Bind the layout, failing on the first missing view
        val view = layoutInflater.inflate(R.layout.main, null, false)
        // The binding is built by hand: missingId tracks the view being looked up, so the error
        // names content if content is absent, or splash if content exists but splash does not.
        var missingId = R.id.content
        val splashView = if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.content) != null) {
            missingId = R.id.splash
            ViewBindings.findChildViewById<SplashView>(view, R.id.splash)
        } else {
            null
        }
        if (splashView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val layout = view as ConstraintLayout
        binding = MainBinding(layout, splashView)
        setContentView(layout)

        val splashController = SplashController(this, binding.splashView, this.viewModel)

        FirebaseMessaging.getInstance().token.addOnCompleteListener(CheckMessagingTokenAction(13))

        // firstLaunch lives in the view model, so this branch runs once per view-model lifetime,
        // not on every recreation.
        if(viewModel.firstLaunch) {

            // The launch intent is skipped only when its flags are exactly NEW_TASK plus
            // LAUNCHED_FROM_HISTORY, a relaunch from recents, so an old link or notification is
            // not handled again.
            if (intent.flags != (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {
                // The URI is the intent's data, or else the "deeplink" string extra parsed;
                // Uri.parse throws on a null extra, and the catch turns that into a null source.
                val uri = this.intent?.let { intent ->
                    intent.data ?: try {
                        val extra = intent.getStringExtra("deeplink")
                        Uri.parse(extra)
                    } catch (e: Exception) {
                        null
                    }
                }
                deepLinkHandler.setSource(uri)

                // Bundle.getInt returns 0 for an absent key, so any intent with extras yields a
                // non-null id; the id is null only when there are no extras.
                val notificationId = intent?.extras?.getInt("notificationId")
                handleNotificationId(notificationId)
                // After this, getIntent returns null, so later reads in this activity find no link
                // or notification id.
                intent = null
            }

            // Show the splash and chain the startup work behind it
            val splashModel = viewModel
            splashModel.showingSplash.value = true
            // A fresh subject for each launch, completed elsewhere when the splash is done;
            // startup merges it in below, so a subject left from an earlier run cannot end the
            // wait.
            splashModel.splashDone = CompletableSubject.create()
            // Any earlier startup chain is disposed before the new one is stored in
            // startupDisposable.
            splashModel.startupDisposable?.dispose()
            val configLoad = splashModel.lazyConfigRepository.value.fetchConfig()
            // The config repository is on RxJava 3, the rest of the chain on RxJava 2: they meet
            // as a Reactive Streams publisher.
            val configCompletable = Completable.fromPublisher(configLoad.map(ConfigResultHandler(splashModel)).toFlowable())
            val sessionRequired = splashModel.lazyFeatureFlags.value.isEnabled(R.bool.isTabletLayout)
            val sessionRepository = splashModel.lazySessionRepository
            // When the flag is on and isLoggedIn is false or null, the session is reset and counts
            // as done at once; otherwise the header fetch must emit within 7 seconds or it errors.
            val sessionCompletable = if (sessionRequired && sessionRepository.value.isLoggedIn() != true) {
                sessionRepository.value.reset()
                Completable.complete()
            } else {
                val sessionFetch = sessionRepository.value.getHeaders().timeout(7L, TimeUnit.SECONDS)
                sessionFetch.map(SessionResultMapper).ignoreElement()
            }
            // mergeArray subscribes to both at once and completes only after both complete; the
            // first error ends it, and ConfigReadyAction runs only on success.
            val loaded = Completable.mergeArray(configCompletable, sessionCompletable)
                .doOnComplete(ConfigReadyAction(splashModel))
            // Startup also waits for splashDone, so it cannot finish before the splash signals
            // completion. (The time limit's value is lost in the decompiled code: 15 s here, past
            // the config's and the session's 7 s each.)
            val startup = loaded.mergeWith(splashModel.splashDone)
                .timeout(15L, TimeUnit.SECONDS, Schedulers.computation())
            // Startup ends either in StartupFinishedCallback or, on any error including the
            // 15-second timeout, in StartupErrorHandler, both delivered on the view model's
            // observe scheduler.
            val startupObserver = startup.observeOn(splashModel.observeScheduler).subscribe(
                StartupFinishedCallback(splashModel),
                StartupErrorHandler(splashModel)
            )
            splashModel.startupDisposable = startupObserver

            // Cleared before the observers are attached, so any later onCreate takes the else
            // branch.
            viewModel.firstLaunch = false
            viewModel.initEvent.observe(this, InitAction(splashController, this))
            viewModel.reloadEvent.observe(this, ReloadAction(splashController, this))
            viewModel.messagingEvent.observe(this, StartMessagingAction(this, 0))

        } else {

            // On recreation the NavHostFragment is restored, but its graph may not be set; reading
            // graph then throws, and the catch inflates and sets nav_graph with no start
            // arguments.
            try {
                // Throws when no graph has been set yet
                navHost.navController.graph
            }catch (e:Exception){
                navHost.navController.also { c ->
                    val graph = c.navInflater.inflate(R.navigation.nav_graph)
                    c.setGraph(graph, null)
                }
            }

            // showingSplash is cleared from the callback handed to hide, not at once.
            splashController.hide {
                viewModel.showingSplash.value = false
            }
        }

        val forceUpdate: LiveData<Boolean> = viewModel.forceUpdate
        // A false value shows nothing. For true, the dialog cannot be dismissed by back or an
        // outside tap: OK has no listener and only closes it, while cancel goes to
        // CancelUpdateAction.
        val onForceUpdate: (Boolean?) -> Unit = { doForceUpdate ->
            if(doForceUpdate!!) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(translations.get("jcom_forceUpdateMessage").text)
                builder.setPositiveButton(translations.get("jcom_forceUpdateOk").text, null)
                val cancelText = translations.get("jcom_forceUpdateCancel")
                builder.setNegativeButton(cancelText.text, CancelUpdateAction(this))
                builder.setCancelable(false)

                val alertDialog: AlertDialog = builder.create()
                alertDialog.setOnShowListener(ShowDialogAction(alertDialog, this))
                alertDialog.show()
            }
        }
        forceUpdate.observe(this, ObserverAdapter(0, onForceUpdate))

        // A failure to set up playback must not stop the screen from opening, so the exception is
        // only printed.
        try{
            PlaybackSdk.initialize(this)
        }catch (e:Exception){
            e.printStackTrace()
        }

        val eventsViewModel = ViewModelProvider(this).get(EventsViewModel::class.java)
        eventsViewModel.navigationEvent.observe(this, NavigationEventObserver(this, 0))
        eventsViewModel.messageEvent.observe(this, MessageEventObserver(this, 0))

        contentViewModel.topics.observe(this, TopicsObserver(this, 0))
    }

    override fun onNewIntent(intent: Intent) {

        super.onNewIntent(intent)

        // Unlike the first launch, there is no flag check here, and the stack is popped back to
        // nav_news, which is kept, before the new link is handed over.
        intent?.let {

            val notificationId = it.extras?.getInt("notificationId")
            handleNotificationId(notificationId)

            NavHostFragment.findNavController(navHost).popBackStack(R.id.nav_news, false)

            val link = it.data ?: try {
                val extra = it.getStringExtra("deeplink")
                Uri.parse(extra)

            }catch (e:Exception){
                null
            }
            deepLinkHandler.setSource(link)
        }
    }

    /**
     * A null id does nothing. Otherwise NotificationOpenTask runs via fromCallable; no scheduler
     * is set, so it runs during subscribe on the calling thread, and either outcome disposes the
     * stored subscription.
     */
    fun handleNotificationId(notificationId: Int?) {

        notificationId?.let {

            val notificationProfiling = NotificationOpenTask(this, it)
            val single = Single.fromCallable(notificationProfiling)
            val onOpened: (Boolean) -> Unit = {
                disposable?.also { d -> d.dispose() }
            }
            val onFailed: (Throwable) -> Unit = {
                disposable?.also { d -> d.dispose() }
            }
            disposable = single.subscribe(ConsumerAdapter(0, onOpened), LambdaAdapter(0, onFailed))
        }
    }

    /**
     * Disposes any pending notification subscription and clears the field, so a second onStop does
     * nothing.
     */
    override fun onStop() {
        super.onStop()
        disposable?.also { d ->
            d.dispose()
            disposable = null
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
