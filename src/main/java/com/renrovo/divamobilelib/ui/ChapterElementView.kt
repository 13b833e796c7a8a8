/*
 * A list row that shows one chapter. It inflates its own layout when a context is attached, takes
 * services and the dictionary when the module provider is set, and then renders a chapter through
 * setItem. Horizontal padding follows the device orientation, which is read once when the provider
 * is set and updated through a configuration-change subscription. Styling compares the chapter's
 * id with the service's currently playing chapter to dim the other chapters and badge highlighted
 * ones, and records the outcome in currentChapter and live. onAttachContext must run before
 * setItem, because the text views are lateinit.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import com.renrovo.divacorelib.utils.formatDuration
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.ChaptersService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.TimeFormatter
import androidx.core.content.ContextCompat
import app.config6.Chapter
import app.defaults.getMessageOrPlaceholder
import okhttp3.Call
import java.util.Locale

class ChapterElementView : ModularConstraintLayout {

    internal var activityService: ActivityService? = null
    internal var uiService: UIService? = null
    internal var chaptersService: ChaptersService? = null
    internal var dictionary: DictionaryClean? = null

    internal lateinit var wrapper: LinearLayout
    internal lateinit var titleTextView: TextView
    internal lateinit var durationTextView: TextView

    /**
     * Both of these stay null until applyChapterStyle runs while a chapter is playing.
     */
    internal var currentChapter: Boolean? = null
    internal var live: Boolean? = null
    internal var call: Call? = null

    var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun clearDisposables() {
        // Only the activity service reference is dropped here; the other service references stay
        // until the provider is set again.
        activityService = null
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        // Inflating with attachToRoot true adds the layout's children to this view, so the lookups
        // below search it; each !! throws if an id is missing.
        LayoutInflater.from(context).inflate(DivaResourceIds.IntegerGroup.chapterElementLayout, this, true)

        titleTextView = findViewById<TextView>(DivaResourceIds.StringGroup.chapterTitle)!!
        durationTextView = findViewById<TextView>(DivaResourceIds.StringGroup.chapterDuration)!!
        wrapper = findViewById<LinearLayout>(DivaResourceIds.StringGroup.chapterWrapper)!!
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        activityService = modulesProvider.activityService
        uiService = modulesProvider.uiService
        chaptersService = modulesProvider.chaptersService
        dictionary = modulesProvider.configuration.dictionary

        // Falls back to portrait when the service or its configuration is absent.
        orientation = activityService?.currentConfiguration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        refreshPadding()

        // Each configuration change stores the new orientation and reapplies padding.
        activityService?.onConfigurationChanged?.subscribe(this) {
            orientation = it.orientation
            refreshPadding()
        }
    }

    fun setItem(chapter: Chapter) {
        wrapper.visibility = View.VISIBLE

        // Resets the left padding to 0 first, so the else branch's totalPaddingLeft holds only
        // compound-drawable padding and does not add to the left padding kept from an earlier
        // bind.
        titleTextView.setPadding(0, titleTextView.paddingTop, titleTextView.paddingRight, titleTextView.paddingBottom)

        // With an empty title, the duration text, its visibility and the styling are left as an
        // earlier bind set them, because applyChapterStyle is not called.
        if (TextUtils.isEmpty(chapter.title)) {
            titleTextView.text = ""
            titleTextView.visibility = View.GONE
        } else {
            val title = chapter.title
            val titleTextSize = resources.getDimension(DivaResourceIds.DimenGroup.chapterTitleTextSize)
            val titlePaddingTop = resources.getDimension(DivaResourceIds.DimenGroup.chapterTitlePaddingTop)

            // Uses pixel units because getDimension already returns pixels; applying a scaled unit
            // would scale the size a second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            titleTextView.setPadding(titleTextView.totalPaddingLeft, titlePaddingTop.toInt(), titleTextView.paddingRight, titleTextView.paddingBottom)
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
            // Highlighted chapters show the dictionary's live message in upper case for the
            // default locale, and others show the formatted duration; with no dictionary, the text
            // is set to null and shows as empty.
            durationTextView.text = if (chapter.highlighted) dictionary?.getMessageOrPlaceholder("diva_live")?.uppercase(Locale.getDefault()) else formatDuration(chapter.duration)
            durationTextView.visibility = View.VISIBLE

            applyChapterStyle(chapter)
        }
    }

    // Greys out chapters other than the one playing; highlighted chapters get a badge background
    fun applyChapterStyle(chapter: Chapter) {
        durationTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        titleTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))

        val playingChapter = chaptersService?.currentChapter
        // When nothing is playing, this whole block is skipped, leaving white text, the previous
        // background and the old flag values.
        if (playingChapter != null) {
            if (playingChapter.id != chapter.id) {
                durationTextView.setTextColor(Color.parseColor("#878787"))
                titleTextView.setTextColor(Color.parseColor("#878787"))
                currentChapter = false
            } else {
                currentChapter = true
            }

            if (chapter.highlighted) {
                durationTextView.setBackgroundResource(DivaResourceIds.DrawableGroup.liveChapterBackground)
                // White is applied again after any grey, so the badge text on a highlighted
                // chapter that is not playing stays white while its title stays grey.
                durationTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            } else {
                // Resource 0 removes any badge background left from an earlier bind.
                durationTextView.setBackgroundResource(0)
            }

            live = chapter.highlighted
        }
    }

    private fun refreshPadding() {
        // Portrait uses 15dp on each side and landscape 25dp; any other orientation value leaves
        // the padding unchanged.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                setPadding(DivaUtils.DimensionUtils.dpToPx(context, 15), 0, DivaUtils.DimensionUtils.dpToPx(context, 15), 0)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setPadding(DivaUtils.DimensionUtils.dpToPx(context, 25), 0, DivaUtils.DimensionUtils.dpToPx(context, 25), 0)
            }
        }
    }
}
