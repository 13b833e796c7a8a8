/*
 * Shows the current video and its recommendations as a four-column grid in landscape. The first
 * cell replays the current video and every later cell loads a recommended video. initialize
 * subscribes to orientation changes, recommendation list changes and invalidation events, and each
 * of these either rebuilds the grid through populateAdapter or rebinds the existing cells.
 * populateAdapter collects the items off the UI thread if needed, then posts to the main thread to
 * install a fresh adapter and grid layout manager. refreshSubscribed makes sure the refresh event
 * is subscribed only once per initialize/dispose cycle.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovo.divaandroidlib.components.CachedImageView
import com.renrovo.divaandroidlib.components.FontTextView
import e.k.b.AppResources
import e.k.b.BitmapBlurHelper
import e.k.b.DivaEngine
import e.k.b.r.RecommendationItem
import e.k.b.t.AnalyticsService
import e.k.b.t.OrientationProvider
import e.k.b.t.RecommendationService
import e.k.b.v.DivaView
import e.k.b.w.MainThreadHandler

internal class RecommendationLandscapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {

    private var recommendationSource: RecommendationService? = null
    private var playerWrapper: OrientationProvider? = null
    private var playbackController: AnalyticsService? = null
    var recyclerView: RecyclerView? = null
    var adapter: RecommendationAdapter? = null
    /**
     * Stops repeated populateAdapter calls from adding more than one refresh subscription; dispose
     * resets it.
     */
    private var refreshSubscribed = false

    class RecommendationViewHolder(var cellView: View) : RecyclerView.ViewHolder(cellView)

    /**
     * Declared inner so it can read the outer view's playerWrapper, playbackController and
     * resources.
     */
    inner class RecommendationAdapter(var items: List<RecommendationItem>, var divaEngine: DivaEngine, private val context: Context) : RecyclerView.Adapter<RecommendationViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            // The item id is just the position, so ids follow list order rather than item
            // identity.
            return position.toLong()
        }

        override fun onBindViewHolder(viewHolder: RecommendationViewHolder, position: Int) {
            val item = items[position]

            val thumbnailUrl = item.thumbnailUrl()

            // A null or empty URL clears the image, so a recycled cell never keeps the previous
            // item's thumbnail.
            if (thumbnailUrl?.isEmpty() == false) {
                viewHolder.cellView.findViewById<CachedImageView>(AppResources.IdRes.recommendation_cell_thumbnail_image_view).load(item.thumbnailUrl())
            } else {
                viewHolder.cellView.findViewById<CachedImageView>(AppResources.IdRes.recommendation_cell_thumbnail_image_view).setImageBitmap(null)
            }

            val title = viewHolder.cellView.findViewById<FontTextView>(AppResources.IdRes.recommendation_cell_title_text_view)

            title.text = item.title()

            // The height is recalculated on every bind, so it follows the player's current width.
            updateThumbnailHeight(viewHolder.cellView)

            bindCellActions(item, viewHolder.cellView, position)

            // On TV devices only, the focused cell gets a highlight background and the unfocused
            // cell a transparent one.
            if (BitmapBlurHelper.DeviceUtils.isTv(context)) {
                viewHolder.cellView.setOnFocusChangeListener { view, isFocused ->
                    if (isFocused) {
                        view.background = resources.getDrawable(AppResources.DrawableRes.diva_button_focusable)
                        view.requestFocus()
                    } else {
                        view.background = resources.getDrawable(AppResources.ColorRes.diva_transparent)
                        view.clearFocus()
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationViewHolder {
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflated without a parent, so the cell's own root layout params are not tied to the
            // RecyclerView.
            val view = inflater.inflate(AppResources.LayoutRes.diva_recommendation_cell, null)

            return RecommendationViewHolder(view)
        }

        private fun updateThumbnailHeight(view: View) {
            playerWrapper?.playerWrapperLayout()?.playerView?.let {
                // Takes a quarter of the player width (one of four columns) at 16:9, minus 4,
                // using integer division. For example, width 1280 gives 320, then 20, then 180,
                // then 176; width 1000 gives 250, then 15, then 135, then 131.
                val height = (((it.width / 4) / 16) * 9) - 4
                val thumbnailContainer = view.findViewById<ConstraintLayout>(AppResources.IdRes.recommendation_cell_thumbnail_container)
                // If there is no player view, the container keeps the height from its layout.
                thumbnailContainer.layoutParams.height = height
            }
        }

        private fun bindCellActions(item: RecommendationItem, view: View, position: Int) {
            // Position 0 always holds the current item, because populateAdapter adds it first.
            if (position == 0) {
                view.findViewById<ImageView>(AppResources.IdRes.recommendation_cell_play_video_image_view).visibility = View.GONE
                view.findViewById<LinearLayout>(AppResources.IdRes.recommendation_cell_watch_again_container).visibility = View.VISIBLE
                val watchAgainText = view.findViewById<TextView>(AppResources.IdRes.recommendation_cell_watch_again_text_view)
                watchAgainText.text = divaEngine.vocabularyService().translate("diva_recommendation_watch_again")
                view.setOnClickListener {
                    playbackController?.trackWatchAgain()
                    // Watch-again restarts the current video instead of loading it by id.
                    divaEngine.restartVideo()
                }
            } else {
                view.findViewById<ImageView>(AppResources.IdRes.recommendation_cell_play_video_image_view).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(AppResources.IdRes.recommendation_cell_watch_again_container).visibility = View.GONE
                view.setOnClickListener {
                    playbackController?.trackRecommendationSelected()
                    divaEngine.loadVideo(item.videoId())
                }
            }
        }
    }

    override fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(AppResources.LayoutRes.diva_recommendation_landscape_view, this)

        recyclerView = findViewById(AppResources.IdRes.recommendation_landscape_grid_view)
    }

    private fun populateAdapter(c: DivaEngine) {
        val items = mutableListOf<RecommendationItem>()

        // The current item always comes first; if recommendations are null, the list has just this
        // one entry.
        items.add(c.recommendationService().currentItem())

        c.recommendationService().recommendations()?.let {
            items.addAll(it)
        }

        // Posted to the main thread because the adapter and RecyclerView must be changed there.
        // Each call replaces the adapter and layout manager instead of updating the old ones.
        MainThreadHandler.MainThread.handler().post {
            adapter = RecommendationAdapter(items, c, context)
            recyclerView?.layoutManager = GridLayoutManager(context, 4)
            recyclerView?.adapter = adapter

            if (!refreshSubscribed) {
                refreshSubscribed = true
                // The subscription goes into disposables, so it is released together with the
                // others.
                disposables += c.uiService().refreshEvent().subscribe(this) {
                    notifyDataChanged()
                }
            }
        }
    }

    override fun initialize(divaEngine: DivaEngine) {
        recommendationSource = divaEngine.recommendationService()
        playerWrapper = divaEngine.orientationProvider()
        playbackController = divaEngine.analyticsService()

        disposables += divaEngine.orientationProvider().configurationChanged().subscribe(this) {
            // The grid is rebuilt on a switch to landscape only when recommendations are already
            // available.
            if (it.orientation == Configuration.ORIENTATION_LANDSCAPE && divaEngine.recommendationService().recommendations() != null) {
                populateAdapter(divaEngine)
            }
        }

        disposables += divaEngine.recommendationService().recommendationsChanged().subscribe(this) {
            // New recommendations rebuild the grid only while this view is visible; otherwise they
            // wait for the next orientation change.
            if (it != null && visibility == VISIBLE) {
                populateAdapter(divaEngine)
            }
        }

        disposables += divaEngine.recommendationService().itemsInvalidated().subscribe(this) {
            // Invalidation rebinds the existing cells without rebuilding the item list.
            if (it) {
                notifyDataChanged()
            }
        }
    }

    fun notifyDataChanged() {
        // Does nothing until populateAdapter has created an adapter.
        adapter?.notifyDataSetChanged()
    }

    override fun dispose() {
        recommendationSource = null
        playerWrapper = null
        // Cleared so that after a later initialize, populateAdapter subscribes to refresh events
        // again.
        refreshSubscribed = false

        super.dispose()
    }
}
