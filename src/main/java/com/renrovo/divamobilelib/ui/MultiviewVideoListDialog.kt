/*
 * Shows a bottom sheet listing videos, where the user toggles which streams take part in a
 * multiview. Factory.create must build the dialog, since it fills the locator, list data, current
 * instances and callback that onViewCreated reads. onCreateView inflates and caches the views.
 * onViewCreated sets the layout for the orientation, builds an adapter whose tap handler asks the
 * MultiviewCallback before toggling an item, and subscribes to a polling VideoListService whose
 * updates rebuild the items. onDestroyView unsubscribes, stops polling and reports onEnd.
 */
package com.renrovo.divamobilelib.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.defaults.getMessageOrPlaceholder
import converters.toVideoListModel
import com.renrovo.divacorelib.domain.multiview.DivaInstanceReference
import com.renrovo.divacorelib.domain.multiview.MultiviewCallback
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.services.VideoListService
import com.renrovo.divamobilelib.ui.AdditionalInfo.ListType
import com.renrovo.divamobilelib.ui.AdditionalInfo.VideoListAdapter
import com.renrovo.divamobilelib.ui.AdditionalInfo.VideoListAdapterItem
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import videolist.VideoListEntry

@Suppress("DEPRECATION")
class MultiviewVideoListDialog : BottomSheetDialogFragment() {

    companion object Factory {
        fun create(modulesProvider: ServiceLocator, videoListClean: VideoListClean?, divaInstances: List<DivaInstanceReference>, multiviewListener: MultiviewCallback): MultiviewVideoListDialog {
            val dialog = MultiviewVideoListDialog()
            dialog.modulesProvider = modulesProvider
            dialog.videoListClean = videoListClean
            dialog.divaInstances = divaInstances
            dialog.listener = multiviewListener
            return dialog
        }
    }

    /**
     * Lateinit, so reading it before create has assigned it throws.
     */
    private lateinit var modulesProvider: ServiceLocator
    private var videoListClean: VideoListClean? = null
    var videoListService: VideoListService? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var videoListAdapter: VideoListAdapter
    /**
     * Instances already in the multiview; they decide which items start selected, and the first
     * one's video cannot be toggled.
     */
    private var divaInstances: List<DivaInstanceReference>? = null
    private var listener: MultiviewCallback? = null
    private lateinit var dialogTitle: FontTextView
    private lateinit var dialogCloseButton: ImageView


    override fun getTheme(): Int = R.style.MultiviewVideoListDialogTheme

    /**
     * Returning empty extras means view models made by this fragment's default factory receive
     * none of the usual creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Look up the bottom sheet of the dialog
        val windowBelow = dialog
        val bottomSheet = windowBelow?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material dialog's sheet container, and its behaviour controls
        // the expanded or collapsed state.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.getLayoutParams()

        // Wrap the height if in landscape mode
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
            // Expand the BottomSheet to full height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Landscape lays the items out horizontally to suit the short height, while portrait
        // scrolls them vertically.
        recyclerView.layoutManager = if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) LinearLayoutManager(this@MultiviewVideoListDialog.context, LinearLayoutManager.HORIZONTAL, false)
        else LinearLayoutManager(this@MultiviewVideoListDialog.context, LinearLayoutManager.VERTICAL, false)
        videoListAdapter = VideoListAdapter(modulesProvider, ListType.MULTIVIDEO, videoListClean?.toVideoListModel())
        videoListAdapter.setListener { videoListAdapterItem, _ ->
            val id = videoListAdapterItem.dataValue?.videoId
            // The first instance counts as the current video, so tapping its item returns early
            // and never toggles it.
            val currentId = divaInstances?.firstOrNull()?.videoId
            if (id == currentId) return@setListener
            // Tapping a selected item asks isAllowed. Tapping an unselected one asks shouldRetry,
            // passing whether the list behaviour is multistreamMultiview. A missing video id is
            // passed as an empty string.
            val allowed: Boolean? = if (videoListAdapterItem.selected) {
                listener?.isAllowed(id ?: "")
            } else {
                val isMultistream = videoListClean?.behaviour == VideoListBehaviour.multistreamMultiview
                listener?.shouldRetry(id ?: "", isMultistream)
            }
            // A null answer, as when no listener is set, counts as a refusal.
            if (allowed != true) return@setListener
            // Flips selected on every item sharing the tapped video id, so an allowed tap on an
            // unselected item "a" marks it selected and leaves the others unchanged.
            val items = videoListAdapter.items.map {
                if (it.dataValue?.videoId == videoListAdapterItem.dataValue?.videoId) {
                    it.copy(selected = !it.selected)
                } else it
            }
            videoListAdapter.updateItems(items)
        }
        recyclerView.adapter = videoListAdapter
        // Left null if create was given a null videoListClean; the adapter above accepts null.
        videoListService = videoListClean?.let { VideoListService(modulesProvider.stringResolverService, it) }

        dialogTitle.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_multiview_videolist_title")
        // Closing reports onStart and then dismisses; the dismissal leads to onDestroyView, which
        // reports onEnd.
        dialogCloseButton.setOnClickListener {
            listener?.onStart()
            dismiss()
        }

        // The subscription is registered with this fragment as its owner, so onDestroyView can
        // remove it by owner. It is set up before polling starts.
        videoListService?.videoListModelChange?.subscribe(this) { updateVideoList(it) }
        videoListService?.pollingStart()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change dismisses the sheet instead of rebuilding it for the new
        // configuration.
        this@MultiviewVideoListDialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown undoes onViewCreated: remove the subscription, stop polling, then notify onEnd.
        // The null-checked calls are skipped when no service was created.
        videoListService?.videoListModelChange?.unsubscribeOwner(this)
        videoListService?.pollingStop()
        listener?.onEnd()
    }

    /**
     * Runs before onViewCreated and fills the lateinit view fields that it uses.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_multiview_video_list, container, false)
        recyclerView = view.findViewById(R.id.multiview_video_list_recycler_view)
        dialogTitle = view.findViewById(R.id.multiview_video_list_title)
        dialogCloseButton = view.findViewById(R.id.multiview_video_list_close)
        return view
    }

    private fun updateVideoList(videoList: List<VideoListEntry>) {
        val newItems = videoList.map { videoListEntry ->
            VideoListAdapterItem(divaInstances?.any { it.videoId == videoListEntry.videoId } ?: false, videoListEntry)
        }
        // The current instance ids are passed to the adapter along with the rebuilt items.
        videoListAdapter.updateItems(newItems, divaInstances?.map { it.videoId })
    }
}
