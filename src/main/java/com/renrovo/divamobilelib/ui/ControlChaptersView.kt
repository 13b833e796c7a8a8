/*
 * Shows the chapters as a horizontal list in an overlay and keeps its open or closed flag in the
 * shared UI service. onAttachContext inflates the layout and sets up a tap detector.
 * onModulesProviderSet then takes the services, builds the adapter and subscribes to chapter and
 * picture-in-picture events that refresh or close the list. show and hide set
 * uiService.chaptersIsOpen, the view's visibility and the analytics event together. Tapping a row
 * hides the list and writes that chapter to uiService.chapterSelected.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config6.Chapter
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.ChaptersService
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.getMessageOrPlaceholder

class ControlChaptersView : ModularConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var chaptersWrapper: View? = null
    private var loadingProgress: ProgressBar? = null
    var titleText: TextView? = null
    private var subtitleText: TextView? = null
    var recycleView: RecyclerView? = null
    private var chaptersOverlay: View? = null

    private var adapter: ChaptersAdapter? = null

    private var uiService: UIService? = null
    private var touchDetector : GestureDetectorCompat? = null

    /**
     * Snapshot of the service's chapter list, taken in updateChapters. The adapter reads its count
     * and items from here, and null gives an empty list.
     */
    private var chapters: List<Chapter>? = null
    private var mediaPlayerService: MediaPlayerService? = null
    private var chaptersService: ChaptersService? = null
    private var dictionary: DictionaryClean? = null
    private var analyticsDispatcher: AnalyticsDispatcher? = null

    /**
     * Takes a fresh snapshot and closes the browser if the service reports no chapters while it is
     * open. It then redraws every row. The snapshot comes through modulesProvider, while
     * hasChapters is read from the cached chaptersService field.
     */
    private fun updateChapters() {
        chapters = modulesProvider?.chaptersService?.chapters

        chaptersService?.let { chaptersService ->
            if (!chaptersService.hasChapters) {
                uiService?.let {
                    if (it.chaptersIsOpen)
                        hide()
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    private fun updateTitle() {
        titleText?.text = dictionary?.getMessageOrPlaceholder("diva_select_chapter")
    }

    /**
     * Drops the cached services and the wrapper listener before the base class clears its
     * subscriptions. After this, show and hide still change visibility but no longer touch the UI
     * flag or analytics.
     */
    override fun clearDisposables() {
        mediaPlayerService = null
        adapter = null
        chaptersWrapper?.setOnClickListener(null)
        chaptersWrapper = null
        chaptersService = null
        touchDetector = null
        modulesProvider = null
        dictionary = null
        analyticsDispatcher = null
        uiService = null
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        // Inflates into this view, so the findViewById calls below look among its own children.
        LayoutInflater.from(context).inflate(R.layout.chapters_view, this)
        this.chaptersWrapper = findViewById(R.id.diva_control_chapters_content)
        this.loadingProgress = findViewById(R.id.diva_control_chapters_loading)
        this.titleText = findViewById(R.id.diva_chapters_title_textview)
        this.recycleView = findViewById(R.id.diva_chapters_chapters_list_recyclerview)
        this.subtitleText = findViewById(R.id.diva_chapters_subtitle_textview)
        // Starts hidden; only show makes it visible.
        this.visibility = View.GONE

        // Horizontal and not reversed, so chapter 0 sits at the start of the row.
        val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        recycleView?.layoutManager = layoutManager

        touchDetector = GestureDetectorCompat(context, object: GestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if(uiService?.chaptersIsOpen == true){
                    hide()
                }
                // The detector reports the tap as not handled. Whether the touch is consumed is
                // decided by the wrapper listener's return value.
                return false
            }
        })

        // Touches on the wrapper are consumed only while the chapter browser is open
        chaptersWrapper?.setOnTouchListener { _, event ->
            touchDetector?.onTouchEvent(event)
            uiService?.chaptersIsOpen ?: false
        }
    }

    /**
     * The services are cached before updateTitle and the adapter run, because both read them.
     * updateChapters runs once right away so the list fills without waiting for an event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        this.modulesProvider = modulesProvider
        uiService = modulesProvider.uiService
        mediaPlayerService = modulesProvider.mediaPlayerService
        chaptersService = modulesProvider.chaptersService
        dictionary = modulesProvider.configuration.dictionary
        analyticsDispatcher = modulesProvider.analyticsDispatcher
        updateTitle()
        adapter = ChaptersAdapter()
        recycleView?.adapter = adapter

        updateChapters()

        // A change to the whole list and a change of the current chapter both take the same
        // refresh path.
        addDisposable(modulesProvider.chaptersService.allChaptersChange.subscribe(this) {
            updateChapters()
        })
        addDisposable(modulesProvider.chaptersService.currentChapterChange.subscribe(this) {
            updateChapters()
        })
        addDisposable(modulesProvider.nativePipService.stateChange.subscribe(this){
            // Closes an open browser when the second value of the state change is PIP_OPEN.
            if(uiService?.chaptersIsOpen == true && it.second == NativePipService.Companion.NativePipState.PIP_OPEN){
                hide()
            }
        })
    }

    /**
     * Returns early only when the flag is known to be false, so the close is tracked once per
     * open. With no uiService the rest still runs.
     */
    // The engine's reset for another video closes the chapters list.
    fun reset() = hide()

    fun hide() {
        if (uiService?.chaptersIsOpen == false) return
        uiService?.modalDismiss  = true
        uiService?.chaptersIsOpen = false
        visibility = View.GONE
        analyticsDispatcher?.trackChapterBrowserClosed()
    }

    /**
     * Reads false when no UI service is set.
     */
    val isOpen get() = uiService?.chaptersIsOpen ?: false

    /**
     * Mirrors hide: it returns early only when the flag is known to be true. For chapters A, B, C
     * with current B, indexOf gives 1 and the list scrolls to the second row. With no service the
     * index is null and it scrolls to 0.
     */
    fun show() {
        if (uiService?.chaptersIsOpen == true) return
        uiService?.chaptersIsOpen = true
        visibility = View.VISIBLE
        val currentChapterIndex = chaptersService?.chapters?.indexOf(chaptersService?.currentChapter)
        recycleView?.scrollToPosition(currentChapterIndex ?: 0)
        analyticsDispatcher?.trackChapterBrowserOpened()
    }


    inner class ChaptersAdapter : RecyclerView.Adapter<ChapterViewHolder>() {
        override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * bindingAdapterPosition is NO_POSITION while the holder has no adapter position. In that
         * case the row is left as it is.
         */
        private fun rebindItem(holder: ChapterViewHolder) {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) bindItem(holder, current)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
            // The row layout must inflate to a ChapterElementView, or this cast throws. The row
            // gets the same services as this view.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.chapter_item, parent, false) as ChapterElementView
            modulesProvider?.let {
                v.onModulesProviderSet(it)
            }
            val holder = ChapterViewHolder(v)
            // Each holder subscribes once, and a chapter event rebinds it at its current position.
            addDisposable(chaptersService?.allChaptersChange?.subscribe(this) {
                rebindItem(holder)
            })
            addDisposable(chaptersService?.currentChapterChange?.subscribe(this){
                rebindItem(holder)
            })
            return holder
        }

        /**
         * A position at or beyond the snapshot size leaves the row unchanged. The click listener
         * holds this row's chapter. It hides the browser first and then publishes the choice
         * through uiService.chapterSelected.
         */
        fun bindItem(holder: ChapterViewHolder, position: Int) {
            chapters?.let {
                if (it.size > position) {
                    val chapter = it[position]
                    holder.chapterElementView.setItem(chapter)

                    holder.chapterElementView.wrapper.setOnClickListener {
                        hide()
                        uiService?.chapterSelected = chapter
                    }
                }
            }
        }

        /**
         * Counts from the same snapshot that bindItem indexes, so the two agree until the next
         * updateChapters.
         */
        override fun getItemCount(): Int {
            return chapters?.size ?: 0
        }
    }

    class ChapterViewHolder(var chapterElementView: ChapterElementView) : RecyclerView.ViewHolder(chapterElementView)
}
