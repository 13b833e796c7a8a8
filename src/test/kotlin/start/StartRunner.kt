package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jalleria.club.MainClubActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stubs.ClubStubServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): the stub server, then the app as the launcher starts it, under
 * Robolectric. MainClubActivity opens (with the deep link of -Dclub.deeplink, if given, as its
 * intent's data), the splash runs to its end (on the first run the onboarding's texts are printed and its skip is
 * tapped), then the texts on screen and the drawer menu's entries are printed and
 * the screen is saved as a PNG (-Dclub.screenshot, target/start-screen.png by default).
 *
 *     mvn -B -o test -Dtest=StartRunner [-Dclub.deeplink=clubapp://story/some-slug]
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartRunner {

    @Test
    fun start() {
        ClubStubServer(CONFIG_PORT, ClubStubServer.defaultData()).use {
            val intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
            System.getProperty("club.deeplink")?.takeIf { it.isNotBlank() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup().get()

            // The splash ends once the start-up chain is done and its animations have run: the
            // clock moves on while the loads' answers come back on other threads.
            val deadline = System.currentTimeMillis() + 60_000
            while (activity.viewModel.showingSplash.value != false && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            check(activity.viewModel.showingSplash.value == false) { "the splash did not end" }

            val root = activity.window.decorView
            // On the first run the onboarding opens over the main screen (StartupFlow): its texts are printed, then its
            // skip is tapped, as a user does, and the main screen follows.
            root.findViewById<View>(com.jalleria.R.id.onboarding_skip)?.takeIf { it.isShown }?.let { skip ->
                println("Onboarding (first run):")
                textsOnScreen(root).forEach { println("  $it") }
                skip.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            }
            println("Texts on screen:")
            textsOnScreen(root).forEach { println("  $it") }
            // The drawer is closed (its views are invisible): its menu's entries are printed from the menu itself.
            (root.findViewById<View>(com.jalleria.R.id.main_menu) as? ViewGroup)?.let { menu ->
                println("Menu (in the drawer):")
                (0 until menu.childCount).flatMap { textsOnScreen(menu.getChildAt(it)) }.forEach { println("  $it") }
            }
            val file = File(System.getProperty("club.screenshot") ?: "target/start-screen.png")
            file.absoluteFile.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("Screenshot: " + file.absolutePath)
        }
    }

    companion object {
        /** The stub server's port in the app's config URL (res/values/strings.xml config_url). */
        const val CONFIG_PORT = 8089

        /** The texts of the visible text views under root, in layout order. */
        fun textsOnScreen(root: View): List<String> {
            val out = ArrayList<String>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }
    }
}
