/*
 * Horizontal RecyclerView of video cards. Assigning item maps each VideoCard to a VideosItem with
 * a VideoClickListener built on this view and submits them to a PooledDispatcher adapter. Init
 * sets a horizontal linear layout, 12dp side padding, 24dp end spacing per card and edge snapping.
 */
package com.jalleria.home.video.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.PooledDispatcher
import app.home.adapter.VideosItem
import app.home.videos.VideoCard
import app.home.videos.bindings.VideoClickListener
import app.home2.CategoryClickListener
import app.recycler.snap.EdgeSnapHelper
import decoration.SpacingDecoration as SpacingItemDecoration
import app.ui.dpToPx

class VideosImageView(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {
    private val adapter = PooledDispatcher(true)
    var categoriesClickListener: CategoryClickListener? = null
    /**
     * A null assignment leaves the adapter's current list in place.
     */
    var item: List<VideoCard>? = null
        set(value) {
            field = value
            value?.let {
                adapter.submitList(it.map { item ->
                    VideosItem(item, VideoClickListener(this))
                })
            }
        }
    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
        val padding = context.dpToPx(12f).toInt()
        // Only start and end padding change; top and bottom keep their existing values.
        setPaddingRelative(padding, paddingTop, padding, paddingBottom)
        // With clipping off, cards scroll into the 12dp padding instead of being cut at its edge.
        clipToPadding = false
        // 24dp between the cards (the end of each).
        addItemDecoration(
            SpacingItemDecoration(
                end = context.dpToPx(24f).toInt(),
            )
        )
        // Keeps at most one off-screen card view cached for reuse without rebinding.
        setItemViewCacheSize(1)
        // Snaps the list so a card edge aligns after a fling or drag ends.
        EdgeSnapHelper().attachToRecyclerView(this)
    }
}
