package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The start tests' steps: the launcher's start as a user meets it, and what a user's browser does on the stub's pages. */
object FromStart {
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

    /** The first view of the type under v (v itself included) that passes where. */
    fun <T : View> find(type: Class<T>, v: View, where: (T) -> Boolean = { true }): T? =
        type.takeIf { it.isInstance(v) }?.cast(v)?.takeIf(where)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(type, g.getChildAt(it), where) } }

    /** The first fragment of the type in fm or the child managers under it. */
    fun <T : Fragment> find(type: Class<T>, fm: FragmentManager): T? = fm.fragments.firstNotNullOfOrNull {
        type.takeIf { t -> t.isInstance(it) }?.cast(it) ?: find(type, it.childFragmentManager)
    }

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

    /** A page's answer as the web view gets it: the redirect it ends on (a form posted when given). */
    fun redirectOf(url: String, form: String? = null): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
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
