/*
 * Robolectric tests for MenuPanelPlugin. The first attaches the plugin twice with a definition
 * whose second lambda builds a new launcher view on each call, then clicks the plugin's container.
 * The second hosts the plugin in a PluginFragment, recreates the activity, and checks which
 * fragment comes back.
 */
package com.renrovo.divamobilelib.plugin

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.panel.MenuPanelDefinition
import com.renrovo.divamobilelib.ui.AdditionalInfo.PluginFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The menu panel's launcher button: its container clicks the launcher view that was attached last. */
@RunWith(RobolectricTestRunner::class)
class MenuPanelPluginTest {

    @Test
    fun aSecondAttachClicksTheNewLauncherView() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val clicks = mutableListOf<String>()
        // This counts calls to the launcher lambda so that each view records its own name. The
        // first attach builds "launcher 1" and the second builds "launcher 2".
        var attached = 0
        val definition = MenuPanelDefinition("menu", "Menu", { View(context) }, { _ ->
            val name = "launcher ${++attached}"
            View(context).apply { setOnClickListener { clicks.add(name) } }
        })
        val plugin = MenuPanelPlugin("menu", PluginType.MENU_PANEL, definition)

        plugin.attachView()
        plugin.attachView()
        // The container must be set by attachView. A click that still reached the first launcher
        // view would add "launcher 1" to the list.
        plugin.container!!.performClick()

        // The list must hold exactly one name, so the stale launcher view must not fire as well.
        assertEquals(listOf("launcher 2"), clicks)
    }

    @Test
    fun itsPanelPageIsRestoredWhenTheActivityIsRecreated() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val plugin = MenuPanelPlugin("menu", PluginType.MENU_PANEL, MenuPanelDefinition("menu", "Menu", { View(context) }))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow adds the fragment at once, so it exists before the recreation starts.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, PluginFragment(plugin)).commitNow()

        controller.recreate()

        // single() fails if no fragment or more than one fragment was restored after the
        // recreation.
        assertEquals(PluginFragment::class.java, controller.get().supportFragmentManager.fragments.single().javaClass)
    }
}
