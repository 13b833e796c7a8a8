/*
 * Shows one video list page as a RecyclerView filled by a VideoListAdapter. create stores the
 * page's settings in fields. onCreateView builds the adapter, wires taps to a video switch
 * command, and, when a list is given, subscribes to a VideoListService and starts its polling.
 * Each update marks the entry whose id matches the current video. onDestroyView unsubscribes and
 * disposes that service, so each created view owns exactly one service.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divacorelib.api.player.PlayerAction2
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divamobilelib.services.VideoListService
import com.renrovo.divamobilelib.utils.ServiceLocator
import converters.toVideoListModel

/**
 * A video list page of the additional-info panel (MenuPagerAdapter's video list, multistream, up-next, related,
 * highlights and end-of-play pages): the list's videos, read from its feed and polled (VideoListService), in a
 * VideoListAdapter; tapping a video switches the player to it.
 */
internal class VideoListFragment : BaseVisibilityFragment() {

    companion object {
        /**
         * Settings are set as plain fields, not arguments, so a fragment the system recreates on
         * its own does not have them.
         */
        fun create(type: ListType, modulesProvider: ServiceLocator, videoList: VideoListClean?, highlightColor: Int, position: Int) =
            VideoListFragment().apply {
                this.type = type
                this.modulesProvider = modulesProvider
                this.videoList = videoList
                this.highlightColor = highlightColor
                this.position = position
            }
    }

    private var type = ListType.VIDEOLIST
    private var videoList: VideoListClean? = null
    // The list's highlight colour, as the menu computed it for this page.
    var highlightColor = 0
        private set
    private var videoListService: VideoListService? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no provider the page is an empty plain View, with no adapter and no polling.
        val provider = modulesProvider ?: return View(inflater.context)
        val adapter = VideoListAdapter(provider, type, videoList?.toVideoListModel(), showHeader = true)
        // Only the item is used. Items without dataValue or videoId do nothing. Others send an
        // interactive VideoSwitchAction for that id.
        adapter.setListener { item, _ ->
            item.dataValue?.videoId?.let { provider.playerApiService.applyPlayerCommand(PlayerAction2.VideoSwitchAction(it, interactive = true)) }
        }
        // Without a video list no service is made, and the adapter keeps only its initial model.
        videoList?.let { list ->
            videoListService = VideoListService(provider.stringResolverService, list).also { service ->
                service.videoListModelChange.subscribe(this) { entries ->
                    val current = provider.videoMetadataService.videoMetadata?.videoId
                    // For example, with current id "b", entries a, b, c become rows marked false,
                    // true, false.
                    adapter.updateItems(entries.map { VideoListAdapterItem(it.videoId == current, it) })
                }
                // Polling starts after the subscription is in place, so the first result is not
                // missed.
                service.pollingStart()
            }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }

    /**
     * Unsubscribe and dispose the service made in onCreateView. Setting it to null keeps a later
     * onDestroyView from acting on it again.
     */
    override fun onDestroyView() {
        videoListService?.videoListModelChange?.unsubscribe(this)
        videoListService?.dispose()
        videoListService = null
        super.onDestroyView()
    }
}
