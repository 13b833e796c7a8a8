/*
 * Builds the video list's pipeline by hand against the stub server and checks the badge
 * EntitlementView shows for a video and a user status. Setup fetches the config once, then maps
 * the stub's videos through VideoMapper into entities keyed by slug. Each test turns one entity
 * into a cell with VideoItemMapper and reads the view's visibility and label. Koin is restarted
 * with a single Vocabulary binding, the same instance the config repository and the cell mapper
 * share.
 */
package video

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.distribution.photos.DateParser
import app.format.LocalizedDateFormatter
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper
import app.mapper.TagMapper
import app.mapper.VideoMapper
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
import repository.ForgeService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary
import video.mapping.VideoItemMapper

/**
 * The access gate on a video's cell: the badge EntitlementView shows for the rights of the stub's
 * videos (through the content API's client, VideoMapper and the video list's cell mapper) and the
 * user's status, with the texts of the stub's vocabulary.
 */
@RunWith(RobolectricTestRunner::class)
class EntitlementBadgeTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun loadVocabulary() {
        val gson = Gson()
        // MatchApi's client gets the RxJava 3 adapter, while ForgeService's below gets the RxJava
        // 2 one, so each client must keep the adapter for the Rx types its interface returns.
        val api = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        // The config URL keeps its {lang} placeholder for the repository to fill from the listed
        // languages. The vocabulary instance passed here is the one later handed to Koin and the
        // cell mapper, so texts it holds reach the badges.
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", api, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // Blocks until the stub answers, so the config is loaded before Koin is restarted and
        // before the provider below returns it.
        val config = configRepository.fetchConfig().blockingGet()
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin { modules(module { single<Vocabulary> { vocabulary } }) }
        // A fixed provider: VideoMapper always sees exactly the snapshot fetched above.
        val configProvider = object : ConfigProvider {
            override fun getSnapshot() = config
        }
        val forge = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ForgeService::class.java)
        val images = ImageEntityMapper()
        val dates = DateParser()
        val mapper = VideoMapper(images, TagMapper(dates), dates, configProvider, SponsorMapper(images))
        cells = VideoItemMapper(LocalizedDateFormatter(LocaleManager(configRepository, vocabulary)), vocabulary, true)
        // The videos URL comes from the fetched config, with {culture} set to en. A null items
        // list maps to no videos, and associateBy keeps the last video on a duplicate slug.
        videos = forge.getVideos(config.distribution.divaVideosUrl.replace("{culture}", "en"), emptyMap())
            .blockingGet().items.orEmpty().map(mapper::map).associateBy { it.slug }
    }

    private lateinit var videos: Map<String, VideoEntity>
    private lateinit var cells: VideoItemMapper

    @After
    fun stop() {
        // Stops the Koin started in loadVocabulary, then closes the stub server.
        stopKoin()
        server.close()
    }

    private fun badge(slug: String, user: UserStatus): EntitlementView {
        // A null AttributeSet builds the view with its default attributes, outside any layout.
        return EntitlementView(app, null).apply {
            withText = true
            // The video list's cell of the video, as the list's mapper makes it
            item = cells.toVideoItem(user, videos.getValue(slug), true, false)
        }
    }

    /**
     * Reads the badge's text from its label child; the !! fails the test if the view has none.
     */
    private val EntitlementView.label get() = findViewById<TextView>(R.id.label)!!

    @Test
    fun aSubscriptionVideoShowsTheSubscribersBadgeToAFanWhoIsNotSubscribed() {
        val view = badge("derby-full-match", UserStatus.LOGGED)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Subscribers", view.label.text.toString())
        // The same cell carries the video's duration, formatted as hours, minutes and seconds.
        assertEquals("1:35:00", view.item!!.videoDuration)
    }

    @Test
    fun aRegisteredVideoAsksAGuestToLogIn() {
        val view = badge("coach-press-conference", UserStatus.NOT_LOGGED)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Log in to watch", view.label.text.toString())
    }

    @Test
    fun aVideoTheUserMayWatchShowsNoBadge() {
        // A subscriber clears a subscription video, and the highlights clip asks nothing of a
        // guest, so both badges are GONE, taking no space, rather than INVISIBLE.
        assertEquals(View.GONE, badge("derby-full-match", UserStatus.PREMIUM).visibility)
        assertEquals(View.GONE, badge("highlights-jalleria-rovers", UserStatus.NOT_LOGGED).visibility)
    }
}
