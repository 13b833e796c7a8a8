package matchcentre

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.billing.ContentMonitor
import app.config2.ExactTime
import app.config4.ServerClock
import app.config5.ConfigStore
import app.di10.ApiModule
import app.di10.NetworkModule
import app.di10.ServiceModuleHolder
import app.di4.AppModule
import app.di4.ModuleHolder
import app.navigation4.FlowViewModel
import app.radio.RadioLanguageViewModel
import com.google.gson.Gson
import content.ContentKoin
import match.detail.MatchDetailViewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import ui.contract.ContentView

/**
 * The match centre's container on the stub server: the content, feed, teams, player and match-centre modules, and the
 * purchase backend's access check answering unpaid; [load] opens a match's MatchDetailViewModel as the screen does.
 */
object MatchCentreKoin {
    object Navigator : ContentView {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun showVideo(videoId: String, autoPlay: Boolean, live: Boolean) {}
        override fun dismiss() {}
        override fun showError(message: String) {}
        override fun showArticle(id: String, title: String, url: String, type: String) {}
        override fun openLogin() {}
    }

    fun start(server: ClubStubServer) {
        ContentKoin.start(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        loadKoinModules(listOf(ApiModule.module, ServiceModuleHolder.module, ModuleHolder.appModule, di.DiModules.module, AppModule.appModule,
            NetworkModule.networkModule, module {
            single<ExactTime> { ServerClock(ConfigStore(app.getSharedPreferences("config", 0), Gson())) }
            single { java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentMonitor::class.java)) { _, method, _ ->
                if (method.name == "checkVideoAccess") io.reactivex.rxjava3.core.Single.just(false) else throw UnsupportedOperationException(method.name)
            } as ContentMonitor }
        }))
    }

    /** The match centre's model of [slug] for the club's [team], once it has loaded (or failed). */
    fun load(slug: String, team: String = "ctst-jal"): MatchDetailViewModel {
        val viewModel = MatchDetailViewModel(slug, team, RadioLanguageViewModel(), false, Navigator)
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.getState().contentData.value == null && viewModel.getState().errorContent.value == null &&
            System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel
    }
}
