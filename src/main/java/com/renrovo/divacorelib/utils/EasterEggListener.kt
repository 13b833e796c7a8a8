/*
 * Adapts a single class to four callback interfaces: tab-dialog easter eggs, event listening, HTTP
 * responses and tab configuration. Each override casts the captured first and second values to the
 * types its branch expects, so a mismatched kind or payload fails with a ClassCastException when
 * the callback runs. onEasterEgg and onEvent ignore kind. notifyResponse and onConfigureTab switch
 * on it.
 */
package com.renrovo.divacorelib.utils

import android.view.LayoutInflater
import com.renrovo.divacorelib.models.SyncDataPanelsClean
import com.renrovo.divamobilelib.services.PushEngine.OverlayTrackItem
import com.renrovo.divamobilelib.ui.CommonHeaderView
import com.renrovo.divamobilelib.ui.EasterEggView
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalleria.teams.StatsTab
import com.jalleria.teams.TeamsFragment
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView
import events.Event
import events.EventSource
import app.selvino.PeltaVioFragment2
import okhttp3.F_2
import app.tabs.TabConfig
import java.io.IOException

// kind selects which of the callbacks this instance serves; first and second are its captured values
class EasterEggListener(val kind: Int, val first: Any, val second: Any) : EasterEggView.EasterEggLsnr, HttpUtils.ResponseCallback, EventSource.Listener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Passes both captured values to CommonHeaderView.showLibraryInfo, regardless of kind.
     */
    override fun onEasterEgg() {
        CommonHeaderView.showLibraryInfo(first as CommonHeaderView, second as ServiceLocator)
    }

    /**
     * Fans each event out to both captured listeners, the first one before the second.
     */
    override fun onEvent(event: Event) {
        (first as EventSource.Listener).onEvent(event)
        (second as EventSource.Listener).onEvent(event)
    }

    override fun notifyResponse(ex: IOException?, response: F_2, body: String?) {
        // Kind 0 hands the response to HttpUtils.notifyPostResponse with first as a String and
        // second as the callback. Every other kind, not only 1, goes to the overlay XML handler.
        when(kind) {
            0 -> HttpUtils.notifyPostResponse(first as String, second as HttpUtils.ResponseCallback, ex, response, body)
            else -> OverlayTrackItem.onOverlayXmlResponse(first as OverlayTrackItem, second as SyncDataPanelsClean, ex, response, body)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Kinds 4 and 5 set translated tab text. Any other kind wraps a delegate strategy with
        // optional custom-view inflation.
        when (kind) {
            4 -> {
                val fragment = first as PeltaVioFragment2
                val tabs = second as List<TabConfig>
                // The translation key is the tag of the type of the TabConfig at this tab's
                // position.
                tab.setText(fragment.vocabulary.translate(tabs[position].type.tag).value)
            }
            5 -> {
                val tabs = first as List<StatsTab>
                val fragment = second as TeamsFragment
                // Maps each of the three stats types to its own vocabulary key, so the tab at a
                // MATCHES position gets "jcom_teamsTabMatches".
                val key = when (tabs[position].type) {
                    StatsTab.Type.GOAL -> "jcom_goals"
                    StatsTab.Type.ASSISTS -> "jcom_teamsTabAssists"
                    StatsTab.Type.MATCHES -> "jcom_teamsTabMatches"
                }
                tab.setText(fragment.vocabulary.translate(key).value)
            }
            else -> {
                val view = first as JuventusTabLayoutView
                val strategy = second as TabLayoutMediator.TabConfigurationStrategy
                // With no custom layout id the tab is not inflated; the delegate strategy configures
                // it either way.
                if (view.customTabLayoutId != 0) {
                    tab.setCustomView(LayoutInflater.from(view.context).inflate(view.customTabLayoutId, null))
                }
                strategy.onConfigureTab(tab, position)
            }
        }
    }
}
