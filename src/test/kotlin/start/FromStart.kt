package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.auth3.AccountDataSource
import app.calendar.CalendarFragment2
import app.preferences.AppPreferences
import com.jalleria.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalleria.club.MainClubActivity
import com.jalleria.club.VideoActivity
import com.jalleria.home.HomeFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import com.renrovo.divamobilelib.ui.ControlErrorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ClubStubServer
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/** The start tests' steps: the launcher's start as a user meets it, and what a user's browser does on the stub's pages. */
object FromStart {
    /** The stub server on the port of the app's config URL (R.string.config_url), for one test: `@get:Rule val server = FromStart.Server()`. */
    class Server : ExternalResource() {
        var stub = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())
        fun base(): String = stub.base()
        /** A browser's cookie jar for the pages' own calls (redirectOf, answerOf): the sign-in site's session reaches its other pages. */
        override fun before() = CookieHandler.setDefault(CookieManager())
        override fun after() {
            stub.close()
            CookieHandler.setDefault(null)
        }

        /** The stub server again, on the test's own data (a copy of the stub's, see stubData). */
        fun restartOn(data: Path) {
            stub.close()
            stub = ClubStubServer(StartRunner.CONFIG_PORT, data)
        }

        /** The user (form-encoded) signed in on the stub's sign-in page, its tokens saved as the app saves them: signed in on an earlier run. */
        fun signIn(user: String, password: String) {
            val redirect = Uri.parse(redirectOf(base() + "/sso/en-GB/login", "username=$user&password=$password&redirect_uri=exampleapp://login"))
            GlobalContext.get().get<AccountDataSource>().saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)
        }
    }

    /** A copy of the stub's data, which edit (test code) changes: given its folder. */
    fun stubData(edit: (Path) -> Unit): Path = Files.createTempDirectory("club").also { dir ->
        ClubStubServer.defaultData().toFile().copyRecursively(dir.toFile())
        edit(dir)
    }

    /** The member (member@example.com) given the Subscription right in a copy of the stub's data, whose users hold no subscriber. */
    fun subscribed(data: Path) {
        val users = data.resolve("auth/users.tsv").toFile()
        users.writeText(users.readText().replace(Regex("^(member@example\\.com\t.*\t)\\w+$", RegexOption.MULTILINE), "$1Subscription"))
    }

    /**
     * Whether the player under root shows its entitlement refusal as the SDK shows it (its error view with the stub
     * dictionary's text for the refusal the stub's entitlement service answers), idling until it does.
     */
    fun entitlementRefused(root: View): Boolean = idleUntil {
        views(root).filterIsInstance<ControlErrorView>().any { it.isShown && it.errorMessageTextView.text == "You are not entitled to watch this video" }
    }

    /**
     * Whether the text view's text is drawn readable on its window (native graphics): within its bounds the window's
     * pixels show its colour (the text, not covered) on a ground that mostly contrasts with it (4.5:1 or more).
     */
    fun drawnReadable(text: TextView): Boolean {
        val root = text.rootView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        val pixels = IntArray(text.width * text.height).also { shot.getPixels(it, 0, text.width, at[0], at[1], text.width, text.height) }
        val ink = Color.luminance(text.currentTextColor)
        fun contrast(pixel: Int) = Color.luminance(pixel).let { (maxOf(ink, it) + 0.05) / (minOf(ink, it) + 0.05) }
        return pixels.count { contrast(it) < 1.1 } > pixels.size / 100 && pixels.count { contrast(it) >= 4.5 } > pixels.size / 2
    }

    fun idle(ms: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(20)
    }

    /**
     * Idles, then on until done (the stub server answers on its own threads, in real time), at most timeoutMs; whether
     * it is. The first idle runs what a tap has posted (a navigation's fragment transaction) before done is asked.
     */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        var isDone: Boolean
        do {
            idle(100)
            isDone = done()
        } while (!isDone && System.currentTimeMillis() < deadline)
        return isDone
    }

    /** What get gives once it gives it (idling on until then). */
    fun <T> until(get: () -> T?): T {
        var got: T? = null
        idleUntil { got = get(); got != null }
        return got!!
    }

    /** The first view of the type under v (v itself included) that passes where. */
    fun <T : View> find(type: Class<T>, v: View, where: (T) -> Boolean = { true }): T? =
        type.takeIf { it.isInstance(v) }?.cast(v)?.takeIf(where)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(type, g.getChildAt(it), where) } }

    /** The first fragment of the type in fm or the child managers under it. */
    fun <T : Fragment> find(type: Class<T>, fm: FragmentManager): T? = fm.fragments.firstNotNullOfOrNull {
        type.takeIf { t -> t.isInstance(it) }?.cast(it) ?: find(type, it.childFragmentManager)
    }

    /** The fragments in fm and the child managers under it. */
    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** v and every view under it. */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The vertical lists under the view (the home pager's pages' lists). */
    fun verticalLists(v: View): List<androidx.recyclerview.widget.RecyclerView> =
        listOfNotNull((v as? androidx.recyclerview.widget.RecyclerView)?.takeIf { it.layoutManager?.canScrollVertically() == true }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { verticalLists(g.getChildAt(it)) } } ?: emptyList())

    /** The launcher's start, the splash's end and (first run) the onboarding's skip, as a user taps it. */
    fun startApp(): MainClubActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java).setAction(Intent.ACTION_MAIN)
        val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup().get()
        idleUntil(60_000) { activity.viewModel.showingSplash.value == false }
        idle(2000)
        activity.window.decorView.findViewById<View>(R.id.onboarding_skip)?.takeIf { it.isShown }?.performClick()
        idle(2000)
        return activity
    }

    /** The app started with the intent (the launcher's by default), the onboarding seen on an earlier run unless not, the splash ended. */
    fun start(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java).setAction(Intent.ACTION_MAIN),
              onboardingShown: Boolean = true): ActivityController<MainClubActivity> {
        if (onboardingShown) AppPreferences(ApplicationProvider.getApplicationContext()).start()
        val controller = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup()
        assertTrue(idleUntil { controller.get().viewModel.showingSplash.value == false })
        idle(2000)
        return controller
    }

    /** The drawer opened on the main screen and its menu's entry tapped, as a user does; the main screen. */
    fun menuEntry(activity: MainClubActivity, text: String): MainFragment {
        val main = find(MainFragment::class.java, activity.supportFragmentManager)!!
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        idle(1000)
        tap(findText(main.requireView().findViewById(R.id.main_menu)!!, text)!!)
        return main
    }

    fun HomeFragment.calendarPage() = childFragmentManager.fragments.filterIsInstance<CalendarFragment2>().single()

    /** The home pager moved to its calendar page, as a swipe leaves it; that page. */
    fun calendarTab(activity: MainClubActivity): CalendarFragment2 {
        val home = activity.supportFragmentManager.all().filterIsInstance<HomeFragment>().single()
        val calendar = home.calendarPage()
        home.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(
            home.dataViewModel.contentState.contentData.value!!.indexOfFirst { it.pageId == calendar.arguments!!.getLong("tab_id") }, false)
        return calendar
    }

    /** The calendar page's row of the match, scrolled to and tapped as a user does. */
    fun tapMatch(calendar: Fragment, id: String) {
        fun month() = views(calendar.requireView()).filterIsInstance<CalendarMonthMatchesView>().firstOrNull { m -> m.item?.matches?.any { it.id == id } == true }
        assertTrue(idleUntil { month() != null })
        val position = month()!!.item!!.matches.indexOfFirst { it.id == id }
        month()!!.binding.matchesList.scrollToPosition(position)
        idle()
        month()!!.binding.matchesList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The home pager swiped to the videos page (the stub landing's second section), the subscription video tapped in its carousel, its page's play button. */
    fun playSubscriptionVideo(main: MainClubActivity): Pair<VideoActivity, NavHostFragment> {
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)!!
        pager.currentItem = 1
        idle(1000)
        val page = until { (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(1) }
        idleUntil { findText(page, "Full match: Jalleria - Rivoli") != null } // its carousel loads on its own
        val title = findText(page, "Full match: Jalleria - Rivoli")
        assertNotNull(StartRunner.textsOnScreen(page).toString(), title)
        tap(title!!)
        val video = until { shadowOf(main.application).nextStartedActivity }
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        val videoActivity = Robolectric.buildActivity(VideoActivity::class.java, video).setup().get()
        val host = videoActivity.supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment
        until { videoActivity.findViewById<View>(R.id.thumbnail)?.takeIf { it.isShown } }.performClick()
        return videoActivity to host
    }

    /** The stub's stories (content/stories.json) in its order, those with the tag when one is given. */
    fun stubStories(tag: String? = null): List<JsonObject> = JsonParser.parseString(Files.readString(ClubStubServer.defaultData().resolve("content/stories.json")))
        .asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        .filter { story -> tag == null || story.getAsJsonArray("tags").any { it.asJsonObject.get("slug").asString == tag } }

    /** A page's answer as the web view gets it, a redirect not followed (a form posted when given). */
    fun answerOf(url: String, form: String? = null): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return connection
    }

    /** A page's answer as the web view gets it: the redirect it ends on (a form posted when given). */
    fun redirectOf(url: String, form: String? = null): String {
        val connection = answerOf(url, form)
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    /** The shown text view with this text, scrolling each list under root through its items (as a user swipes) until one shows it. */
    fun findText(root: View, text: String): TextView? {
        fun shown(v: View): TextView? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it)) }
            else -> null
        }
        fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView && v.isShown) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        fun search(list: RecyclerView): TextView? {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                idle()
                shown(root)?.let { return it }
                for (inner in lists(list).filter { it !== list }) search(inner)?.let { return it }
            }
            return null
        }
        return shown(root) ?: lists(root).firstNotNullOfOrNull { search(it) }
    }

    /** A tap on the text's cell: its nearest view that takes clicks. */
    fun tap(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        idle()
    }
}
