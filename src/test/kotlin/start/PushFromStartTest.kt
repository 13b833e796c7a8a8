/*
 * Drives push, watch links and the push settings from a started app. Messages go straight into the
 * messaging service's handleIntent, and the posted notification's content or delete intent is then
 * replayed. A watch data event is fed to DeeplinkDataLayerService, and the link it starts is
 * delivered to the running activity as a new intent. The settings are reached through the drawer,
 * and the topics are read against the Vocabulary and NotificationRepository held in Koin.
 * mainScreen reads the nav host's primary navigation fragment, which changes as screens replace
 * one another, so checks on it are always polled.
 */
package start

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.club.push.JuventusMessagingService
import com.jalleria.club.services.DeeplinkDataLayerService
import com.jalleria.push.OneEventBuffer
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemAsset
import com.google.android.gms.wearable.DataMap
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.onboarding_new.OnboardingPageFragment
import editorial.NotificationRepository
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLog
import start.FromStart.idleUntil
import start.FromStart.start
import translation.model.Vocabulary
import java.time.Duration

/**
 * Push from the app's start: a message that arrives while the app runs becomes a notification whose tap opens
 * its link's screen, and swiped away runs its dismissal receiver; a watch's link opens its screen; the settings, from
 * the drawer's settings icon, list the push topics under the stub's vocabulary, and a topic's switch opts it out.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PushFromStartTest {
    /**
     * The server rule runs for each test, so every test starts against the stub's data.
     */
    @get:Rule val server = FromStart.Server()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Returns whichever screen is primary at the time of the call (main, settings or onboarding),
     * so callers cast and check it again after each step.
     */
    private fun mainScreen(activity: MainClubActivity) = activity.navHost.childFragmentManager.primaryNavigationFragment

    @Test
    fun aTappedNotificationOpensItsLinksScreen() {
        // start() returns the activity controller, which the test needs later to deliver the
        // notification's intent with newIntent.
        val controller = start()
        Robolectric.buildService(JuventusMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m3")
                .putExtra("title", "New gallery").putExtra("body", "The derby in pictures")
                .putExtra("deeplink", "clubapp://album/derby-gallery"))
        // Draining the main looper lets the service's posting of the notification finish before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The content intent's saved intent is handed to the activity as the tap would hand it,
        // without the pending intent being sent.
        controller.newIntent(shadowOf(manager.activeNotifications.single().notification.contentIntent).savedIntent)
        assertTrue(idleUntil { showsTheDerbyAlbum(controller.get()) })
    }

    private fun showsTheDerbyAlbum(activity: MainClubActivity): Boolean {
        val main = mainScreen(activity) as? MainFragment
        // The album is looked up two levels down: the main screen's nav_host_container, then that
        // host's primary fragment.
        val screen = main?.childFragmentManager?.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.primaryNavigationFragment
        return (screen as? GalleryDetailsFragment)?.view?.let { "Derby day gallery" in StartRunner.textsOnScreen(it) } == true
    }

    @Test
    fun aSwipedAwayNotificationRunsTheDismissalReceiverWithItsId() {
        start()
        Robolectric.buildService(JuventusMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m4")
                .putExtra("title", "Kick-off").putExtra("body", "The derby starts"))
        shadowOf(Looper.getMainLooper()).idle()
        // The message carries no deeplink and only one notification is active, so single() holds;
        // its id is what the dismissal log must name.
        val posted = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.single()
        // Sending the delete intent is what a swipe-away triggers.
        posted.notification.deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver's effect is checked only through its log line under the tag
        // "NotificationDismissedRe", which must contain the posted notification's id.
        assertTrue(ShadowLog.getLogsForTag("NotificationDismissedRe").any { it.msg == "dismissed notification with id ${posted.id}" })
    }

    /** A watch's data event with a link (DeeplinkDataLayerService) opens the link's screen in the running app. */
    @Test
    fun aWatchsLinkOpensItsScreen() {
        val controller = start()
        // A minimal DataItem whose data is a serialized DataMap with a "uri" key; the service is
        // expected to read the link from that key.
        val item = object : DataItem {
            override fun getUri(): Uri = Uri.parse("wear://watch/deeplink")
            override fun getData(): ByteArray = DataMap().apply { putString("uri", "clubapp://album/derby-gallery") }.toByteArray()
            override fun setData(data: ByteArray?): DataItem = this
            override fun getAssets(): Map<String, DataItemAsset> = emptyMap()
            override fun freeze(): DataItem = this
            override fun isDataValid() = true
        }
        val event = object : DataEvent {
            override fun getType() = DataEvent.TYPE_CHANGED
            override fun getDataItem() = item
            override fun freeze(): DataEvent = this
            override fun isDataValid() = true
        }
        // Clears earlier starts so that the next read returns only what the watch service started.
        shadowOf(app).clearNextStartedActivities()
        // The one-event buffer holds just this changed event.
        Robolectric.buildService(DeeplinkDataLayerService::class.java).create().get().onDataChanged(OneEventBuffer.of(event))
        val link = shadowOf(app).nextStartedActivity
        // The started link must resolve to MainClubActivity, which the test then drives itself
        // with newIntent.
        assertEquals(MainClubActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        controller.newIntent(link)
        assertTrue(idleUntil { showsTheDerbyAlbum(controller.get()) })
    }

    /** The drawer's settings icon: the settings, once their rows show. */
    private fun openSettings(activity: MainClubActivity): SettingsFragment {
        val main = mainScreen(activity) as MainFragment
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        // openDrawer animates by default, so the paused looper's clock is moved on a second before
        // the settings icon is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.requireView().findViewById<View>(R.id.toolbar_settings)!!.performClick()
        // Settings count as shown only once their row at position 1 has a view holder, because
        // openTopics taps that row as the notifications entry.
        assertTrue(idleUntil { (mainScreen(activity) as? SettingsFragment)?.binding?.menu?.findViewHolderForAdapterPosition(1) != null })
        return mainScreen(activity) as SettingsFragment
    }

    /** The settings' notifications row: the push topics' dialog, once it shows these titles. */
    private fun openTopics(vararg keys: String): MainClubActivity {
        // The notifications permission is granted before the app starts, so it is already held
        // when the settings and topics run.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start().get()
        openSettings(activity).binding!!.menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The expected titles come from the Vocabulary in Koin rather than fixed strings, so they
        // follow the stub's vocabulary.
        val titles = keys.map { GlobalContext.get().get<Vocabulary>()[it].standardText }
        assertTrue(idleUntil {
            topics(activity)?.view?.findViewById<RecyclerView>(R.id.navigation_menu)?.let { StartRunner.textsOnScreen(it).containsAll(titles) } == true
        })
        return activity
    }

    /**
     * Null while the topics dialog is absent, and also if more than one were present, so it can
     * serve as the signal that the dialog has closed.
     */
    private fun topics(activity: MainClubActivity) =
        activity.navHost.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().singleOrNull()

    @Test
    fun theSettingsNotificationsRowListsThePushTopicsAndASwitchOptsItsTopicOut() {
        val activity = openTopics("jcom_notificationsMatchesTitle", "jcom_notificationNewsItem")
        val news = GlobalContext.get().get<Vocabulary>()["jcom_notificationNewsItem"].standardText
        (FromStart.findText(topics(activity)!!.requireView(), news) as CompoundButton).performClick()
        val repository = GlobalContext.get().get<NotificationRepository>()
        // The repository's flags, in its own order, must end with only the second of four topics
        // turned off. blockingFirst reads the current list on each poll.
        assertTrue(idleUntil { repository.observeNotifications().blockingFirst().map { it.isEnabled } == listOf(true, false, true, true) })
    }

    /** The topics' logo (scroll.rx.ClickDispatcher 6) closes the settings back to the main screen. */
    @Test
    fun theTopicsLogoClosesTheSettings() {
        val activity = openTopics("jcom_notificationNewsItem")
        topics(activity)!!.requireView().findViewById<View>(R.id.btn_stadium)!!.performClick()
        // Closed means both that the topics fragment is gone and that the main screen is primary
        // again.
        assertTrue(idleUntil { topics(activity) == null && mainScreen(activity) is MainFragment })
    }

    @Test
    fun theSettingsTikTokIconOpensItsPage() {
        val activity = start().get()
        openSettings(activity).binding!!.badgeView.performClick()
        // The badge starts an activity with a web URL, and only that URL's host is checked.
        assertEquals("www.tiktok.com", shadowOf(activity).nextStartedActivity.data!!.host)
    }

    @Test
    fun theFirstRunsOnboardingAsksForNotificationsOnItsNotificationsStep() {
        // onboardingShown = false starts as a first run, so the primary screen is the onboarding.
        val activity = start(onboardingShown = false).get()
        val onboarding = mainScreen(activity) as OnboardingFragment
        onboarding.binding!!.nextButton.performClick()
        // The first next tap reaches the notifications step, which is expected to ask for
        // POST_NOTIFICATIONS; the check reads the last permission request the activity recorded.
        assertTrue(idleUntil { Manifest.permission.POST_NOTIFICATIONS in (shadowOf(activity).lastRequestedPermission?.requestedPermissions ?: emptyArray()) })
        // The resumed page is the one on screen, so its text check targets the notifications step.
        val step = onboarding.childFragmentManager.fragments.filterIsInstance<OnboardingPageFragment>().single { it.isResumed }
        assertTrue(StartRunner.textsOnScreen(step.requireView()).contains("Goals and news as they happen"))

        step.requireView().findViewById<View>(R.id.button)!!.performClick()
        // The step's own button moves the pager on to item 2.
        assertTrue(idleUntil { onboarding.binding!!.pager.currentItem == 2 })
    }
}
