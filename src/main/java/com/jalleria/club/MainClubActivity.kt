package com.jalleria.club

import adapters.ActionAdapter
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
import clubcallbacks.CancelUpdateAction
import clubcallbacks.ConsumerAdapter
import clubcallbacks.InitAction
import clubcallbacks.LambdaAdapter
import clubcallbacks.MessageEventObserver
import clubcallbacks.NavigationEventObserver
import clubcallbacks.ReloadAction
import clubcallbacks.ShowDialogAction
import com.jalleria.club.StartMessagingAction
import clubcallbacks.TopicsObserver
import com.google.android.gms.internal.pal.C_2
import com.google.firebase.messaging.FirebaseMessaging
import com.jalleria.splash.SplashController
import com.jalleria.splash.SplashView
import completables.MergedCompletable
import completables.PeekingCompletable
import completables.ScheduledCompletable
import completables.SingleCompletable
import completables.TimedCompletable
import completables.WrappedCompletable
import deeplinking.DeepLinkHandler
import app.ui.fragments.BaseBindingFragment
import app.logging3.CrashlyticsLog as AppLog
import messaging.CheckMessagingTokenAction
import navigationevents.EventsViewModel
import notifications.NotificationOpenTask
import platform.NavLookup
import playback.PlaybackSdk
import rxcore.CompletableInput
import rxcore.SingleBase
import rxdisposal.DisposalHelper
import rxinternal.RxChecks
import rxinternal.RxFunctions
import rxobservers.CompletableCallbackObserver
import rxobservers.SingleCallbackObserver
import rxschedulers.RxSchedulers
import rxsubjects.CompletionSignal
import app.base.BaseActivity
import singles.CallableSingle
import singles.HeaderMap
import singles.MappedSingle
import splashstate.ConfigReadyAction
import splashstate.ConfigResultHandler
import splashstate.SessionFunctionAdapter
import splashstate.SessionResultMapper
import app.home.base.SplashViewModel
import splashstate.StartupErrorHandler
import splashstate.StartupFinishedCallback
import topics.ContentViewModel
import translation.model.Vocabulary as TranslationProvider
import uiutils.ObserverAdapter
import viewbinding.ViewBindings
import java.util.concurrent.TimeUnit

class MainClubActivity : BaseActivity() {

    val viewModel: SplashViewModel by lazy { ViewModelProvider(this).get(SplashViewModel::class.java) }

    private val contentViewModel by lazy { ViewModelProvider(this).get(ContentViewModel::class.java) }

    private val localeManager by lazy { C_2.i(this).get(LocaleProvider::class, null, null) as LocaleProvider }

    private val translations by lazy { C_2.i(this).get(TranslationProvider::class, null, null) as TranslationProvider }

    private val deepLinkHandler by lazy { C_2.i(this).get(DeepLinkHandler::class, null, null) as DeepLinkHandler }

    private var disposable : SingleCallbackObserver? = null

    val navHost: NavHostFragment get() = supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment

    lateinit var binding: MainBinding

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockPortrait(){
        try{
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
        // Only the first child of the nav host is checked. Back is swallowed while that fragment
        // reports an in-app purchase failure. A null fragment or any other type gets normal back
        // handling.
        val fragments = navHost.childFragmentManager.fragments
        val currentFragment = fragments.firstOrNull()
        if ((currentFragment as? BaseBindingFragment)?.isInAppPurchaseFailure != true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstance : Bundle?) {
        super.onCreate(savedInstance)

        // Bind the layout, failing on the first missing view
        val view = layoutInflater.inflate(2131624249, null, false)
        // missingId tracks which view the error names: the content container is checked first,
        // then the splash view.
        var missingId = R.id.content
        val splashView = if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.content) != null) {
            missingId = 2131428743
            ViewBindings.findChildViewById<SplashView>(view, 2131428743)
        } else {
            null
        }
        if (splashView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val layout = view as ConstraintLayout
        binding = MainBinding(layout, splashView)
        setContentView(layout)

        val splashController = SplashController(this, binding.splashView, this.viewModel)

        FirebaseMessaging.getInstance().token.addOnCompleteListener(CheckMessagingTokenAction(13))

        // firstLaunch lives in the ViewModel, so it survives recreation. On recreation only the
        // graph is restored and the splash is hidden.
        if(viewModel.firstLaunch) {

            // An exact match on NEW_TASK|LAUNCHED_FROM_HISTORY, a relaunch from recents, skips
            // deep link and notification handling. Any extra flag lets them run.
            if (intent.flags != (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {
                val uri = this.intent?.let { intent ->
                    intent.data ?: try {
                        val extra = intent.getStringExtra("deeplink")
                        Uri.parse(extra)
                    } catch (e: Exception) {
                        null
                    }
                }
                deepLinkHandler.handle(uri)

                // This is null only when there are no extras. Extras without "notificationId"
                // yield 0.
                val notificationId = intent?.extras?.getInt("notificationId")
                handleNotificationId(notificationId)
                // Cleared so later reads of intent see no launch data to handle again.
                intent = null
            }

            // Show the splash and chain the startup work behind it
            val splashModel = viewModel
            splashModel.showingSplash.k(true)
            // Each startup gets a fresh splash signal, and the previous startup chain is disposed
            // before the new one is built.
            splashModel.splashDone = CompletionSignal()
            splashModel.startupDisposable?.dispose()
            val configLoad = splashModel.lazyConfigRepository.value.load()
            val configStep = HeaderMap(configLoad, LambdaAdapter(25, ConfigResultHandler(splashModel)))
            val configCompletable = SingleCompletable(configStep)
            val sessionRequired = splashModel.lazyFeatureFlags.value.isEnabled(2131034118)
            val sessionRepository = splashModel.lazySessionRepository
            // With the session flag on and no valid state, the repository is reset and this step
            // completes at once. Otherwise the fetch fails after 7 seconds.
            val sessionCompletable = if (sessionRequired && sessionRepository.value.currentState() != true) {
                sessionRepository.value.reset()
                SingleCompletable(SingleBase.just(""))
            } else {
                val sessionFetch = sessionRepository.value.fetch().timeout(7L, TimeUnit.SECONDS)
                SingleCompletable(MappedSingle(sessionFetch, SessionFunctionAdapter(SessionResultMapper)))
            }
            // Config and session load run together. The merge completes only when both do.
            val loading = MergedCompletable(arrayOf<CompletableInput>(configCompletable, sessionCompletable))
            val loaded = PeekingCompletable(loading, RxFunctions.emptyConsumer, ConfigReadyAction(splashModel))
            val splashDone = splashModel.splashDone
            RxChecks.requireNonNull(splashDone, "other is null")
            // Startup also waits for splashDone, so it cannot finish before the splash signals
            // completion.
            val startup = MergedCompletable(arrayOf<CompletableInput>(loaded, splashDone))
            val unit = TimeUnit.SECONDS
            val scheduler = RxSchedulers.defaultScheduler
            RxChecks.requireNonNull(unit, "unit is null")
            RxChecks.requireNonNull(scheduler, "scheduler is null")
            val timedStartup = TimedCompletable(startup, unit, scheduler)
            val wrappedStartup = WrappedCompletable(timedStartup)
            val observeScheduler = splashModel.observeScheduler
            RxChecks.requireNonNull(observeScheduler, "scheduler is null")
            // Results are delivered on the ViewModel's observe scheduler.
            val scheduledStartup = ScheduledCompletable(wrappedStartup, observeScheduler)
            val startupObserver = CompletableCallbackObserver(
                StartupErrorHandler(splashModel),
                ActionAdapter(28, StartupFinishedCallback)
            )
            scheduledStartup.subscribe(startupObserver)
            // Kept so the next startup can dispose it.
            splashModel.startupDisposable = startupObserver

            viewModel.firstLaunch = false
            viewModel.initEvent.observe(this, InitAction(splashController, this))
            viewModel.reloadEvent.observe(this, ReloadAction(splashController, this))
            viewModel.messagingEvent.observe(this, StartMessagingAction(this, 0))

        } else {

            // Reading graph throws when none is set. In that case nav_graph is inflated with no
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

            splashController.hide {
                viewModel.showingSplash.k(false)
            }
        }

        val forceUpdate: LiveData<Boolean> = viewModel.forceUpdate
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

        // A playback SDK failure is printed and does not stop the activity.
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

    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)

        // Unlike onCreate, no launch-flag check is made here. The back stack is popped to
        // nav_news, which is kept, before the link is handled.
        intent?.let {

            val notificationId = it.extras?.getInt("notificationId")
            handleNotificationId(notificationId)

            NavLookup.findNavController(navHost).popBackStack(R.id.nav_news, false)

            val link = it.data ?: try {
                val extra = it.getStringExtra("deeplink")
                Uri.parse(extra)

            }catch (e:Exception){
                null
            }
            deepLinkHandler.handle(link)
        }
    }

    /**
     * Null does nothing. Both callbacks dispose whatever disposable holds when they run.
     */
    fun handleNotificationId(notificationId: Int?) {

        notificationId?.let {

            val notificationProfiling = NotificationOpenTask(this, it)
            val single: SingleBase = CallableSingle(notificationProfiling)
            val onOpened: (Boolean) -> Unit = {
                disposable?.also { d -> DisposalHelper.dispose(d) }
            }
            val onFailed: (Throwable) -> Unit = {
                disposable?.also { d -> DisposalHelper.dispose(d) }
            }
            val observer = SingleCallbackObserver(ConsumerAdapter(0, onOpened), LambdaAdapter(0, onFailed))
            single.subscribe(observer)
            disposable = observer
        }
    }

    override fun onStop() {
        super.onStop()
        // A pending notification task is disposed and the reference is cleared when the activity
        // stops.
        disposable?.also { d ->
            DisposalHelper.dispose(d)
            disposable = null
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
