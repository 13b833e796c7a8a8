/*
 * Shows a horizontal, tappable list of chapters over the player, and opens or closes it through
 * the UI service's chapters-open flag. initViews inflates the layout and wires a tap detector on
 * the wrapper. bind then stores the engine's services, sets the localized title and attaches the
 * adapter, and refreshChapters re-reads the chapter list whenever the chapters service reports an
 * update or a new current chapter. show and hide check the flag first, so repeated calls do
 * nothing, and each reports the change to the analytics service. Tapping a chapter closes the list
 * and asks the UI service to select that chapter.
 */
package com.renrovo.divaandroidlib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import diva.android.lib.DivaEngine
import diva.android.lib.R
import diva.android.lib.models.Chapter
import diva.android.lib.services.AnalyticsService
import diva.android.lib.services.ChaptersService
import diva.android.lib.services.Configuration2
import diva.android.lib.services.UiService
import diva.android.lib.services.player.MediaPlayerService
import diva.android.lib.utils.SimpleGestureListener
import diva.android.lib.views.DivaView

class ControlChaptersView : DivaView {

    var chaptersWrapper: View? = null
    private var placeholderView: View? = null
    var titleText: TextView? = null
    private var emptyListText: TextView? = null
    var recycleView: RecyclerView? = null
    private var loader: ProgressBar? = null

    private var adapter: ChapterAdapter? = null
    /**
     * Holds the engine's uiService; its chapters-open flag is the open or closed state that show,
     * hide, isShowing and the touch handling all read.
     */
    private var player: UiService? = null

    private var gestureDetector: GestureDetectorCompat? = null

    private var divaEngine: DivaEngine? = null

    /**
     * Snapshot taken in refreshChapters; the adapter counts and binds only from it, so the list
     * has zero items until bind has run.
     */
    private var chapters: List<Chapter>? = null
    private var mediaSource: MediaPlayerService? = null
    private var chapterInfo: ChaptersService? = null
    private var localizer: Configuration2? = null
    private var chapterListener: AnalyticsService? = null


    constructor (context: Context) : super(context)
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Nulling the fields makes later callbacks through the safe calls do nothing; the locale
     * observer is removed before localizer is dropped, since afterwards it can no longer be
     * reached.
     */
    override fun release(){
        mediaSource = null
        adapter = null
        chaptersWrapper?.setOnClickListener(null)
        chaptersWrapper = null
        chapterInfo = null
        gestureDetector = null
        divaEngine = null
        localizer?.localeChanged()?.removeObserver(this)
        localizer = null
        chapterListener = null
        player = null
        super.release()
    }

    override fun initViews(context:Context) {

        LayoutInflater.from(context).inflate(R.layout.diva_control_chapters_view, this)
        chaptersWrapper = findViewById(R.id.chapters_wrapper)
        loader = findViewById(R.id.loader)
        titleText = findViewById(R.id.chapter_view_title)
        recycleView = findViewById(R.id.chapter_view_recycler)
        emptyListText = findViewById(R.id.empty_list_text)

        // Starts hidden; only show makes the view visible.
        visibility = View.GONE

        val layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        recycleView?.layoutManager = layoutManager

        gestureDetector = GestureDetectorCompat(context, object : SimpleGestureListener(){
            // A tap on the wrapper closes an open list; returning false means the detector does
            // not report the tap as handled.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (player?.isChaptersOpen() == true) {
                    hide()
                }
                return false
            }
        })

        // The touch is consumed only while the chapters are open
        chaptersWrapper?.setOnTouchListener { _, event: MotionEvent ->
            gestureDetector?.onTouchEvent(event)
            player?.isChaptersOpen() ?: false
        }

    }

    /**
     * The services are stored before updateTitle, the adapter and refreshChapters run, because
     * those read the stored fields; the first refresh fills the list before any chapter event
     * arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun bind(divaEngine: DivaEngine) {
        this.divaEngine = divaEngine
        this.player = divaEngine.uiService
        this.mediaSource = divaEngine.mediaPlayerService
        this.chapterInfo = divaEngine.chaptersService
        this.localizer = divaEngine.configuration
        this.chapterListener = divaEngine.analyticsService

        updateTitle()
        // The title is localized again on every locale change; release removes this observer.
        localizer?.localeChanged()?.subscribe(this) {
            updateTitle()
        }

        adapter = ChapterAdapter()
        recycleView?.adapter = adapter
        refreshChapters()

        // Both chapter events trigger a full refresh, and their subscriptions are kept in
        // disposables.
        disposables += divaEngine.chaptersService.chaptersUpdated().subscribe(this) {
            refreshChapters()
        }

        disposables += divaEngine.chaptersService.currentChapterChanged().subscribe(this) {
            refreshChapters()
        }
    }

    /**
     * Re-reads the list and redraws every item; when the service reports a non-empty list while
     * the list is open, the list is closed first, so an update arriving during browsing closes it.
     */
    private fun refreshChapters(){
        chapters = divaEngine?.chaptersService?.chapters()
        if (chapterInfo?.isEmpty == false && player?.isChaptersOpen() == true){
            hide()
        }
        adapter?.notifyDataSetChanged()
    }

    private fun updateTitle(){
        titleText?.text = localizer?.localize("diva_select_chapter")
    }

    /**
     * With a null player the check gives null == false, which is false, so execution continues and
     * only the visibility change and the analytics call take effect.
     */
    fun hide() {
        if (player?.isChaptersOpen() == false){
            return
        }
        player?.setControlsEnabled(true)
        player?.setChaptersOpen(false)
        visibility = View.GONE
        chapterListener?.onChaptersClosed()
    }

    fun isShowing():Boolean{
        return player?.isChaptersOpen() == true
    }

    fun show() {
        if (player?.isChaptersOpen() == true){
            return
        }
        player?.setChaptersOpen(true)
        visibility = View.VISIBLE
        // Scroll to the current chapter, or to the start when no chapter list is known
        val chaptersList = chapterInfo?.chapters()
        // indexOf gives -1 when the current chapter is not in the list, and that -1 is passed on
        // as is; three chapters whose current one is the second give 1.
        val position = if (chaptersList != null)
            chaptersList.indexOf(chapterInfo?.currentChapter())
        else
            0
        recycleView?.k0(position)
        chapterListener?.onChaptersOpened()
    }

    /**
     * Exposes the element view so bindChapter can fill it and attach its click listener.
     */
    class ChapterViewHolder internal constructor(var chapterElementView: ChapterElementView) :
        RecyclerView.ViewHolder(chapterElementView)

    inner class ChapterAdapter : RecyclerView.Adapter<ChapterViewHolder>() {

        override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
            bindChapter(holder, position)
        }

        /**
         * Holders with no adapter position, such as ones being removed, are skipped because their
         * position cannot index the list.
         */
        private fun rebindHolder(holder: ChapterViewHolder) {
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) bindChapter(holder, current)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder  {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.diva_chapter_element, parent, false) as ChapterElementView
            // Each new element view is bound to the engine when one is present.
            divaEngine?.let { view.bind(it) }
            val holder = ChapterViewHolder(view)
            // Each chapter event rebinds this holder at its current adapter position. Each holder
            // adds its two subscriptions to disposables only once, when it is created.
            disposables += (chapterInfo?.chaptersUpdated()?.subscribe(this){
                rebindHolder(holder)
            })
            disposables += chapterInfo?.currentChapterChanged()?.subscribe(this){
                rebindHolder(holder)
            }
            return holder
        }

        internal fun bindChapter(holder: ChapterViewHolder, position: Int){
            // Nothing is bound before the first refresh. Positions past the end of the current
            // snapshot are skipped, so position 4 with three chapters leaves the holder's previous
            // content in place.
            val chaptersList = chapters ?: return
            if (chaptersList.size > position){
                val chapter = chaptersList[position]
                holder.chapterElementView.setItem(chapter)
                holder.chapterElementView.wrapper.setOnClickListener(ChapterClickListener(chapter, this, position, holder))
            }
        }

        override fun getItemCount(): Int {
            return chapters?.size ?: 0
        }

        inner class ChapterClickListener(private val chapter: Chapter, private val adapter: ChapterAdapter, private val position: Int, private val holder: ChapterViewHolder) : View.OnClickListener {
            /**
             * The list is closed before the UI service is asked to select the chapter.
             */
            override fun onClick(view: View?) {
                hide()
                player?.selectChapter(chapter)
            }
        }

    }

}
