package video

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.category.AccessLevel
import app.category.VideoProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.localization.LocalizedStrings
import app.news.ui.VideoNewsUi
import app.preferences.AppPreferences
import app.user.UserStatus
import com.google.gson.Gson
import com.jalleria.R
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.coremedia.corevideo.views.EntitlementView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary
import video.mapping.toAccessLevel
import java.util.Date

/**
 * The access gate on a video's cell: the badge EntitlementView shows for the video's rights and
 * the user's status, with the texts of the stub's vocabulary.
 */
@RunWith(RobolectricTestRunner::class)
class EntitlementBadgeTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun loadVocabulary() {
        val gson = Gson()
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        ).fetchConfig().blockingGet()
        startKoin { modules(module { single<Vocabulary> { vocabulary } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun badge(rights: AccessLevel, user: UserStatus): EntitlementView {
        val video = VideoEntity(
            "v-1", "Derby highlights", "", "", null, null, emptyList(), "derby-highlights", Date(), "video",
            false, "published", null, "", "", "divavideo", VideoProvider.DIVA, rights, null, null
        )
        return EntitlementView(app, null).apply {
            withText = true
            item = VideoNewsUi(
                video.id, video.title, null, "", video, false, null, false, "", "", "", null, false,
                rights.toAccessLevel(user)
            )
        }
    }

    private val EntitlementView.label get() = findViewById<TextView>(R.id.label)!!

    @Test
    fun aSubscriptionVideoShowsTheSubscribersBadgeToAFanWhoIsNotSubscribed() {
        val view = badge(AccessLevel.SUBSCRIPTION, UserStatus.LOGGED)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Subscribers", view.label.text.toString())
    }

    @Test
    fun aRegisteredVideoAsksAGuestToLogIn() {
        val view = badge(AccessLevel.REGISTERED, UserStatus.NOT_LOGGED)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Log in to watch", view.label.text.toString())
    }

    @Test
    fun aVideoTheUserMayWatchShowsNoBadge() {
        assertEquals(View.GONE, badge(AccessLevel.SUBSCRIPTION, UserStatus.PREMIUM).visibility)
    }
}
