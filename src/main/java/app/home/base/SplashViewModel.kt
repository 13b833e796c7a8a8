package app.home.base

import Mf.b_2
import account2.SessionInfo
import androidx.lifecycle.s_2
import app.config2.ConfigProvider
import app.locale.LocaleManager
import app.splash.data.SplashRepository
import app.splash.model.SplashItems
import app.telemetry.ResourceProvider
import app.telemetry.SingleLiveEvent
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
    val navigateEvent = SingleLiveEvent<Unit>()
    val errorEvent = SingleLiveEvent<Unit>()
    val splashItems = s_2<SplashItems>()
    val showOfflineMessage = s_2<Boolean>()
    val isLoading = s_2<Boolean>()

    /**
     * The base onCleared disposes only subscription, not this container.
     */
    var disposables = b_2()
    var firstLaunch = true
}
