/*
 * Builds the drawer's two kinds of rows from hand-made MenuItemUI entries, puts them into a
 * MenuView inside a bare Activity, then measures and lays the view out so its children exist. The
 * checks read each row's data binding back from its root view, so they show which generated
 * binding class each row type inflates and that the title reached the bound text.
 */
package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.FrameTextBindingImpl
import app.databinding.TextBindingImpl
import app.home.adapter.TeamsItem
import app.home.adapter.VideosItem
import app.menu.MenuItemUI
import app.targets.FragmentTarget
import app.targets.UrlTarget
import com.jalleria.home.menu.MenuView
import menutype.ClickedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drawer's rows as MenuViewModel builds them (TeamsItem for an entry, VideosItem for an entry with a second level)
 * in the main screen's MenuView: each inflates through the home module's data-binding mapper
 * (com.jalleria.home.DataBinderMapperImpl, which androidx's mapper loads by name) and shows its entry's title.
 */
@RunWith(RobolectricTestRunner::class)
class MenuRowsTest {

    /**
     * Builds one menu entry. An entry with no children gets a UrlTarget on an example.org path
     * made from its tag; an entry with children gets a FragmentTarget(0, null), and hasChildMenu
     * follows from whether the list is empty.
     */
    private fun entry(tag: String, title: String, children: List<MenuItemUI> = emptyList()) = MenuItemUI(
        menuId = tag, title = title, tag = tag, link = "", isSelected = false,
        menuDirection = if (children.isEmpty()) UrlTarget("https://example.org/$tag") else FragmentTarget(0, null),
        subItems = children, menuType = ClickedItem.HOME, parentTag = null, hasChildMenu = children.isNotEmpty()
    )

    @Test
    fun theMenuRowsBindTheirEntriesTitlesThroughTheHomeMapper() {
        // A plain Activity is enough here: the test only needs a window and context to host the
        // MenuView, not the app's own screens.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = MenuView(activity, null)
        activity.setContentView(menu)
        val men = entry("teams/men", "Men")
        menu.items = listOf(
            TeamsItem(entry("news", "News")) { },
            VideosItem(entry("teams", "Teams", listOf(men))) { },
        )
        // The looper is drained after the items are set, so any work the view posts when it
        // receives them runs before measuring.
        shadowOf(Looper.getMainLooper()).idle()
        // An exact 480 by 800 measure, followed by the layout call below, gives the view real
        // bounds, so its rows exist as children when the checks read them.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 480, 800)

        // There is one child per item, in the same order, so child 0 is the TeamsItem row and
        // child 1 is the VideosItem row.
        assertEquals(2, menu.childCount)
        val simple = DataBindingUtil.getBinding<FrameTextBindingImpl>(menu.getChildAt(0))!!
        val parent = DataBindingUtil.getBinding<TextBindingImpl>(menu.getChildAt(1))!!
        assertEquals("News", (simple.label as TextView).text.toString())
        // The parent row is searched by text rather than by a binding field, so a match anywhere
        // in its subtree counts.
        assertTrue(parent.root.findViewsWithText("Teams"))
    }

    /**
     * Returns true when any view under this one matches. TextView's text search is a
     * case-insensitive substring match, so "Teams" would also match a longer title that contains
     * it.
     */
    private fun View.findViewsWithText(text: String): Boolean {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }
}
