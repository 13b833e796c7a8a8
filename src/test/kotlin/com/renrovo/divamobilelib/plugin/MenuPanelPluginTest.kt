package com.renrovo.divamobilelib.plugin

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.panel.MenuPanelDefinition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu panel's launcher button: its container clicks the launcher view that was attached last. */
@RunWith(RobolectricTestRunner::class)
class MenuPanelPluginTest {

    @Test
    fun aSecondAttachClicksTheNewLauncherView() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val clicks = mutableListOf<String>()
        var attached = 0
        val definition = MenuPanelDefinition("menu", "Menu", { View(context) }, { _ ->
            val name = "launcher ${++attached}"
            View(context).apply { setOnClickListener { clicks.add(name) } }
        })
        val plugin = MenuPanelPlugin("menu", PluginType.MENU_PANEL, definition)

        plugin.attachView()
        plugin.attachView()
        plugin.container!!.performClick()

        assertEquals(listOf("launcher 2"), clicks)
    }
}
