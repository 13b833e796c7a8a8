/*
 * Adapts one owner and argument pair to several callback interfaces, casting both per callback, so
 * an instance works only for the callback its pair was built for. It stores a ready cache file,
 * builds text-track infos for a track group, configures team tabs with translated role labels, and
 * forwards a video-decoder-released event to an analytics listener.
 */
package app.media.router

import analytics.AnalyticsListener
import android.widget.FrameLayout
import android.widget.TextView
import cache.CacheModule
import cache.FileCache
import collect.ImmutableList
import com.renrovo.diva.media3.common.TrackGroup
import com.renrovo.diva.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalleria.teams.TabConfig
import com.jalleria.teams.TeamsFragment
import download.DownloadTask
import listeners.ListenerSet
import androidx.viewbinding.ViewBindings
import java.io.File

class CallbackAdapter(val owner: Any, val arg: Any) :
    FileLoader.FileListener, ListenerSet.Event<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TextTrackInfo>,
    DownloadTask.Listener, TabLayoutMediator.TabConfigurationStrategy {

    /** Stores the module and the ready file on the slave, then runs its pending callback. */
    override fun onFileReady(f: File) { with(owner as FileCache.Slave) { mod = arg as CacheModule; file = f ; op?.run()} }

    /** Builds one text track info per track of the group. */
    override fun create(i: Int, group: TrackGroup, formatSupport: IntArray): List<DefaultTrackSelector.TextTrackInfo> {
        val parameters = owner as DefaultTrackSelector.Parameters
        val language = arg as String
        val builder = ImmutableList.Builder<DefaultTrackSelector.TextTrackInfo>()
        // One info per track index, so a group of 3 gives infos for indexes 0, 1 and 2;
        // formatSupport needs at least group.length entries or indexing throws.
        for (index in 0 until group.length) {
            builder.add(DefaultTrackSelector.TextTrackInfo(
                i, group, index, parameters, formatSupport[index], language
            ))
        }
        return builder.build()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = owner as TeamsFragment
        val tabs = arg as List<*>
        // Inflates the tab layout without a parent; if the label child is absent, a
        // NullPointerException naming that resource is thrown.
        val view = fragment.layoutInflater.inflate(2131624389, null, false)
        val label = ViewBindings.findChildViewById(view, 2131428896) as TextView?
        if (label == null) {
            val resourceName = view.resources.getResourceName(2131428896)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as FrameLayout
        // The translation key is chosen by the role of the tab at this position; the when covers
        // every role type, and the translated value's text becomes the label.
        label.text = when ((tabs[position] as TabConfig).type) {
            TabConfig.RoleType.GOALKEEPER -> fragment.translations.translate("jcom_goalkeepers")
            TabConfig.RoleType.DEFENDER -> fragment.translations.translate("jcom_defenders")
            TabConfig.RoleType.MIDFIELDER -> fragment.translations.translate("jcom_midfielders")
            TabConfig.RoleType.FORWARD -> fragment.translations.translate("jcom_teamsTabForwards")
            TabConfig.RoleType.STAFF -> fragment.translations.translate("jcom_teamsTabStaff")
        }.text
        // The inflated root, a FrameLayout, becomes the tab's custom view.
        tab.customView = layout
    }

    /**
     * Owner supplies the event time and arg the decoder name passed to the listener.
     */
    override fun invoke(value: Any?) = with (owner as AnalyticsListener.EventTime) {
        (value as AnalyticsListener).onVideoDecoderReleased(this, arg as String)
    }

}
