package app.home.base

import io.reactivex.disposables.CompositeDisposable
import account2.SessionInfo
import androidx.lifecycle.MutableLiveData
import app.config2.ConfigProvider
import app.locale.LocaleManager
import app.splash.data.SplashRepository
import app.splash.model.SplashItems
import app.telemetry.ResourceProvider
import app.config2.ConfigRepository
import player.MediaCacheSource
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import org.koin.core.component.inject

class SplashViewModel: BaseViewModel2() {

    val settings: ConfigProvider by inject()
    val configRepository: SessionInfo by inject()
    val splashRepository: SplashRepository by inject()
    val navigator by inject<ResourceProvider>()
    val localeProvider: LocaleManager by inject()
    /**
     * One-shot events, unlike the state holders declared below.
     */
    val navigateEvent = MutableLiveData<Unit>()
    val errorEvent = MutableLiveData<Unit>()
    val splashItems = MutableLiveData<SplashItems>()
    val showOfflineMessage = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * The base onCleared disposes only subscription, not this container.
     */
    var disposables = CompositeDisposable()
    var firstLaunch = true

    // The start-up chain MainClubActivity builds: config and session load behind the splash
    val lazyConfigRepository = inject<ConfigRepository>()
    val lazyFeatureFlags = inject<ResourceProvider>()
    val lazySessionRepository = inject<SessionInfo>()
    val videoCache = inject<MediaCacheSource>()
    val showingSplash = MutableLiveData<Boolean>()
    /** Completes when the splash video (or its sponsors' page) has been shown. */
    var splashDone: CompletableSubject = CompletableSubject.create()
    var startupDisposable: Disposable? = null
    val observeScheduler: Scheduler get() = uiScheduler
    val forceUpdate = MutableLiveData<Boolean>()
    /** Config and session loaded: the splash video and its sponsors (splashcontent.SplashData). */
    val reloadEvent = MutableLiveData<Any>()
    /** Start-up finished: the intro animation runs. */
    val initEvent = MutableLiveData<Unit>()
    /** The splash is gone: the main graph and messaging start. */
    val messagingEvent = MutableLiveData<Unit>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        startupDisposable?.dispose()
    }
}
