/*
 * Renders one chapter row: a title plus either a formatted duration or a translated live label,
 * coloured by whether the row's chapter is the chapters service's current chapter and whether it
 * is live. initView inflates the layout and binds the three lateinit views, so it must run before
 * setItem or applyChapterStyle. initialize takes services from the engine, applies horizontal
 * padding for the current orientation and subscribes to configuration changes so padding follows
 * rotation; dispose removes that subscription. setItem fills the texts and finishes by calling
 * applyChapterStyle.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import player.sdk.core.BitmapBlurHelper.DimensionUtils
import player.sdk.core.DivaEngine
import player.sdk.core.R
import player.sdk.core.model.Chapter
import player.sdk.core.service.IChaptersService
import player.sdk.core.service.IOrientationProvider
import player.sdk.core.service.IUiService
import player.sdk.core.service.IVocabularyService
import player.sdk.core.util.time.TimeFormatter
import player.sdk.core.view.DivaView
import u0.f

class ChapterElementView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DivaView(context, attrs, defStyleAttr) {

    /**
     * Bound in initView; reading them earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var durationTextView: TextView
    internal lateinit var titleTextView: TextView

    internal lateinit var wrapper: LinearLayout

    internal var activityService: IOrientationProvider? = null
    internal var vocabularyService: IVocabularyService? = null
    internal var uiService: IUiService? = null
    internal var chaptersService: IChaptersService? = null

    internal var call: f? = null

    /**
     * Read by updatePadding; stays portrait when no orientation provider or configuration is
     * available.
     */
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Both stay null until applyChapterStyle runs while a current chapter exists; afterwards they
     * hold the last styled chapter's state.
     */
    internal var isCurrentChapter: Boolean? = null
    internal var isLive: Boolean? = null

    /**
     * Removes the configuration-change subscription that initialize registered under this view
     * before the parent disposes.
     */
    override fun dispose() {
        activityService?.configurationChange?.unsubscribe(this)
        activityService = null
        super.dispose()
    }

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_chapter_view, this, true)
        titleTextView = findViewById(R.id.chapter_title)
        durationTextView = findViewById(R.id.chapter_duration)
        wrapper = findViewById(R.id.chapter_wrapper)
    }

    override fun initialize(divaEngine: DivaEngine) {
        activityService = divaEngine.activityService
        uiService = divaEngine.uiService
        chaptersService = divaEngine.chaptersService
        vocabularyService = divaEngine.vocabularyService

        orientation = activityService?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

        // Padding is applied once here because the subscription below only fires on later
        // configuration changes.
        updatePadding()

        activityService?.let {
            it.configurationChange?.subscribe(this, { config ->
                orientation = config.orientation
                updatePadding()
            })
        }
    }

    /**
     * Only left and right padding change: 15dp each side in portrait, 25dp in landscape; any other
     * orientation value leaves the current padding as it is.
     */
    private fun updatePadding() {
        when(orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                setPadding(
                        DimensionUtils.dpToPx(context, 15),
                        0,
                        DimensionUtils.dpToPx(context, 15),
                        0
                )
            Configuration.ORIENTATION_LANDSCAPE ->
                setPadding(
                        DimensionUtils.dpToPx(context, 25),
                        0,
                        DimensionUtils.dpToPx(context, 25),
                        0)
        }
    }

    /**
     * Both texts start white so every call begins from the same base; if the service has no
     * current chapter, the method stops there and leaves the two flags unchanged.
     */
    fun applyChapterStyle(chapter: Chapter){
        durationTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        titleTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))

        val currentChapter = chaptersService?.currentChapter
        currentChapter?.let {
            // Chapters are matched by id; a non-current row gets the fixed colour parsed from the
            // hex string on both texts.
            if (it.id != chapter.id) {
                durationTextView.setTextColor(Color.parseColor("#878787"))
                titleTextView.setTextColor(Color.parseColor("#878787"))
                this.isCurrentChapter = false
            } else {
                this.isCurrentChapter = true
            }

            // A live chapter's duration gets the live background and is forced back to white, even
            // on a non-current row; a non-live chapter has its background cleared with resource 0.
            if(chapter.isLive){
                durationTextView.setBackgroundResource(R.drawable.diva_live_chapter)
                durationTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            } else {
                durationTextView.setBackgroundResource(0)
            }

            this.isLive = chapter.isLive
        }
    }

    fun setItem(chapter: Chapter) {
        wrapper.setVisibility(View.VISIBLE)

        // Clears only the title's left padding and keeps top, right and bottom.
        var paddingTop = titleTextView.paddingTop
        var paddingRight = titleTextView.paddingRight
        titleTextView.setPadding(0, paddingTop, paddingRight, titleTextView.paddingBottom)

        // Null or empty title: the title is blanked and hidden, and the early return skips the
        // duration text and applyChapterStyle, so those keep whatever an earlier call set.
        if (TextUtils.isEmpty(chapter.title)) {
            titleTextView.setText("")
            titleTextView.setVisibility(View.GONE)
            return
        }

        var title = chapter.title
        title?.length

        // getDimension returns pixels, which is why the size below uses COMPLEX_UNIT_PX.
        val descriptionSize = resources.getDimension(R.dimen.diva_timeline_card_view_font_big)
        val descriptionPaddingTop = resources.getDimension(R.dimen.diva_timeline_card_view_time_padding_top_big)
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize.toFloat())

        paddingTop = descriptionPaddingTop.toInt()
        paddingRight = titleTextView.paddingRight
        titleTextView.setPadding(titleTextView.totalPaddingLeft, paddingTop, paddingRight, titleTextView.paddingBottom)

        titleTextView.setText(title)
        titleTextView.setVisibility(View.VISIBLE)

        var duration: String? = null

        // Live chapters show the upper-cased "diva_live" translation, which is null when no
        // vocabulary service is set; other chapters show their duration through TimeFormatter.
        duration =
            if (chapter.isLive) {
                vocabularyService?.translate("diva_live")?.toUpperCase()
            } else {
                TimeFormatter.format(chapter.duration)
            }

        durationTextView.setText(duration)
        durationTextView.setVisibility(View.VISIBLE)

        // Styling runs last, after both texts are set and visible.
        applyChapterStyle(chapter)
    }

}
