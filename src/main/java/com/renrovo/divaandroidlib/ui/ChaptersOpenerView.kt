/*
 * Shows a button labelled with the current chapter's title; tapping it notifies one
 * OnChaptersRequestListener. initialize takes services from the engine, hides the views, applies
 * the current chapter, then subscribes to configuration, screen-mode, current-chapter and
 * chapter-list changes. Each path ends in onChapterUpdated or refreshChapters, which show the
 * views only while a current chapter exists. updateLayoutForOrientation then hides them in
 * EMBEDDED_WINDOWED mode or sizes the button by orientation and tablet. dispose detaches the click
 * handler and the orientation and screen-mode subscriptions, then drops the service references.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divaandroidlib.components.FontTextView
import player.sdk.core.BitmapBlurHelper.DeviceUtils
import player.sdk.core.BitmapBlurHelper.DimensionUtils
import player.sdk.core.DivaEngine
import player.sdk.core.R
import player.sdk.core.model.Chapter
import player.sdk.core.service.IAnalyticsService
import player.sdk.core.service.IChaptersService
import player.sdk.core.service.IColorSchemeService
import player.sdk.core.service.IOrientationProvider
import player.sdk.core.service.IUiService
import player.sdk.core.service.IVocabularyService
import player.sdk.core.view.DivaView
import player.sdk.core.view.ScreenMode

class ChaptersOpenerView : DivaView {

    interface OnChaptersRequestListener {
        fun onChaptersRequested()
    }

    /**
     * Holds a single listener; a new call replaces it and null clears it.
     */
    private var onChaptersRequestListener: OnChaptersRequestListener? = null

    var chaptersService: IChaptersService? = null
    var vocabularyService: IVocabularyService? = null
    var activityService: IOrientationProvider? = null
    var analyticService: IAnalyticsService? = null
    var uiService: IUiService? = null
    var stringResolverService: IColorSchemeService? = null
    var isTablet: Boolean = false
    /**
     * Kept current by the configuration subscription and read by updateLayoutForOrientation.
     */
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    var chaptersOpenerWrapper: LinearLayout? = null

    var chaptersButton: FontTextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnChaptersRequestListener(listener: OnChaptersRequestListener?) {
        onChaptersRequestListener = listener
    }

    /**
     * Configuration and screen-mode subscriptions are removed by key here. The two chapter
     * subscriptions were added to disposables in initialize and are not unsubscribed in this
     * method.
     */
    override fun dispose() {
        super.dispose()
        chaptersButton?.setOnClickListener(null)
        chaptersButton = null

        activityService?.configurationChange?.unsubscribe(this)
        activityService = null

        uiService?.screenModeChange?.unsubscribe(this)
        uiService = null

        chaptersService = null
        vocabularyService = null
        activityService = null
        analyticService = null
        stringResolverService = null

        super.dispose()
    }

    override fun initView(context: Context) {
        View.inflate(getContext(), R.layout.diva_chapters_opener_view, this)
        chaptersButton = findViewById(R.id.chapters_button)
        chaptersOpenerWrapper = findViewById(R.id.chapters_opener_wrapper)
    }

    override fun initialize(divaEngine: DivaEngine) {
        chaptersService = divaEngine.chaptersService
        vocabularyService = divaEngine.vocabularyService
        activityService = divaEngine.activityService
        uiService = divaEngine.uiService
        stringResolverService = divaEngine.stringResolverService

        orientation = activityService?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        isTablet = !DeviceUtils.isTablet(activityService?.activity)

        // Views start hidden; the next call reveals them only when a current chapter is present.
        hideViews()
        onChapterUpdated(chaptersService?.currentChapter)

        activityService?.let {
            it.configurationChange?.subscribe(this, { config ->
                orientation = config.orientation
                // The layout pass also re-applies visibility, so a rotation can hide the views
                // again.
                updateLayoutForOrientation()
            })
        }

        uiService?.let {
            // On a screen-mode change, refreshChapters re-checks visibility and sizing.
            it.screenModeChange?.subscribe(this, { refreshChapters() })
        }

        // Clicks only forward to the listener and do nothing when none is set.
        chaptersButton?.setOnClickListener {
            onChaptersRequestListener?.onChaptersRequested()
        }

        // The title is set directly from the event. For a null chapter onChapterUpdated does
        // nothing, so visibility is not changed on this path.
        disposables += chaptersService?.currentChapterChange?.subscribe(this, { chapter ->
            chaptersButton?.setText(chapter?.title)
            onChapterUpdated(chapter)
        })

        // An empty list hides the views; otherwise the service's current chapter is re-applied,
        // which does nothing when it is null.
        disposables += chaptersService?.chaptersChange?.subscribe(this, { update ->
            if (update.chapters.size > 0) {
                onChapterUpdated(chaptersService?.currentChapter)
            } else {
                hideViews()
            }
        })
    }

    /**
     * Without a chapters service this does nothing. updateLayoutForOrientation runs afterwards and
     * may hide the views again in EMBEDDED_WINDOWED mode.
     */
    fun refreshChapters() {
        chaptersService?.let { service ->

            service.currentChapter?.let {
                showViews()
            } ?: run {
                hideViews()
            }

            updateLayoutForOrientation()
        }
    }

    private fun hideViews() {
        chaptersOpenerWrapper?.visibility = View.GONE
        chaptersButton?.visibility = View.GONE
    }

    /**
     * Guarded by the current chapter, so a layout pass cannot show an empty button.
     */
    private fun showViews() {
        chaptersService?.currentChapter?.let {
            chaptersOpenerWrapper?.visibility = View.VISIBLE
            chaptersButton?.visibility = View.VISIBLE
        }
    }

    private fun setChapterTitle(chapter: Chapter) {
        chaptersButton?.setText(chapter.title)
    }

    /**
     * Example: a tablet in landscape gets 13sp text, 40dp height and a 15dp top margin; a phone in
     * landscape gets 11sp, 35dp and 15dp; portrait gets 11sp, 23dp and 7dp. Text size is reset to
     * 11sp first so 13sp does not carry over after rotating. Other orientation values keep the old
     * height and margin.
     */
    private fun updateLayoutForOrientation() {
        if (uiService?.screenMode == ScreenMode.EMBEDDED_WINDOWED) {
            hideViews()
            return
        } else {
            showViews()
        }

        chaptersButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        val isTablet = DeviceUtils.isTablet(activityService?.activity)
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                chaptersButton?.setHeight(DimensionUtils.dpToPx(context, 23))
                setMarginTop(7)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (isTablet) {
                    chaptersButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    chaptersButton?.setHeight(DimensionUtils.dpToPx(context,40))
                } else {
                    chaptersButton?.setHeight(DimensionUtils.dpToPx(context,35))
                }

                setMarginTop(15)
            }
        }
    }

    /**
     * Null chapters are ignored, so the title and visibility keep their previous state.
     */
    private fun onChapterUpdated(chapter: Chapter?) {
        chapter?.let {
            setChapterTitle(chapter)
            refreshChapters()
        }
    }

    /**
     * Requires the view's layoutParams to be ConstraintLayout.LayoutParams, otherwise the cast
     * throws; the dp value is converted to pixels first.
     */
    private fun setMarginTop(marginDp: Int) {
        (layoutParams as ConstraintLayout.LayoutParams).topMargin = DimensionUtils.dpToPx(context,marginDp)
    }
}
