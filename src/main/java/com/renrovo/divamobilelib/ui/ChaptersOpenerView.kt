/*
 * Shows a button labelled with the current chapter's title and tells a listener when it is tapped.
 * Once onModulesProviderSet hands it services, it subscribes to chapter, configuration and
 * player-size changes, and each change flows into applyChapter, refreshOpener or refreshLayout,
 * which decide visibility and sizing. The opener is shown only when there is a current chapter and
 * the player is neither embedded windowed nor multiview, and each show or hide is also reported to
 * the chapters service. onAttachContext must run first so the child views exist, and
 * clearDisposables drops the subscriptions and references.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.ChaptersService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.config6.Chapter
import app.config6.ChapterList

class ChaptersOpenerView : ModularConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set from the device type in onModulesProviderSet or through setTablet; refreshLayout checks
     * the device itself instead of reading this field.
     */
    private var tablet: Boolean = false

    var chaptersOpenerWrapper: LinearLayout? = null
    var chaptersButton: FontTextView? = null
    var chaptersService: ChaptersService? = null
    var dictionary: DictionaryClean? = null
    var activityService: ActivityService? = null
    var analyticsDispatcher: AnalyticsDispatcher? = null
    var uiService: UIService? = null
    var stringResolverService: TemplateTags? = null
    var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Called from the button's click handler; when it is null, taps do nothing.
     */
    private var chaptersRequestListener: OnChaptersRequestListener? = null

    fun setOnChaptersRequestListener(listener: OnChaptersRequestListener?) {
        chaptersRequestListener = listener
    }

    override fun onAttachContext(context: Context) {
        // Inflates into this view, so the following findViewById calls find the layout's children.
        inflate(getContext(), R.layout.chapters_opener_view, this)

        chaptersButton = findViewById(R.id.chapters_button)
        chaptersOpenerWrapper = findViewById(R.id.chapters_opener_wrapper)
    }

    override fun clearDisposables() {
        super.clearDisposables()

        // dispose bindings
        chaptersButton?.setOnClickListener(null)

        // dispose variables
        chaptersButton = null
        // Owner-based subscriptions made in onModulesProviderSet are removed here before the
        // references are dropped, so no callback can reach this view afterwards.
        activityService?.onConfigurationChanged?.unsubscribeOwner(this)
        activityService = null
        uiService?.playerSizeChange?.unsubscribeOwner(this)
        uiService = null
        chaptersService = null
        dictionary = null
        activityService = null
        analyticsDispatcher = null
        stringResolverService = null
        super.clearDisposables()
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {

        chaptersService = modulesProvider.chaptersService
        dictionary = modulesProvider.configuration.dictionary
        activityService = modulesProvider.activityService
        uiService = modulesProvider.uiService
        stringResolverService = modulesProvider.stringResolverService
        // Falls back to portrait when no configuration is available, which gives the 23dp height
        // and 7dp margin in refreshLayout.
        orientation = activityService?.currentConfiguration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
        tablet = !DeviceUtils.isPhone(activityService?.activity)

        // Starts hidden, and applyChapter shows the opener only if a current chapter exists.
        hideViews()

        //apply chapter
        applyChapter(chaptersService?.currentChapter)

        // Rotation changes only the size and margin, so the new orientation is stored before
        // re-running refreshLayout.
        activityService?.onConfigurationChanged?.subscribe(this) { conf ->
            orientation = conf.orientation
            refreshLayout()
        }

        uiService?.playerSizeChange?.subscribe(this) {
            refreshOpener()
        }

        chaptersButton?.setOnClickListener {
            chaptersRequestListener?.onChaptersRequested()
        }
        addDisposable(
            chaptersService
                ?.currentChapterChange
                ?.subscribe(this) {
                    // The title is written even for a null chapter, but applyChapter ignores null,
                    // so visibility stays as it was.
                    chaptersButton?.text = it?.title
                    applyChapter(it)
                }
        )
        addDisposable(modulesProvider
            .uiService
            .playerSizeChange
            .subscribeRaw(true) {
                refreshLayout()
            }
        )
        addDisposable(
            chaptersService?.allChaptersChange
                ?.subscribe(this) { chapterlist: ChapterList ->
                    if (chapterlist.chapters.isEmpty()) {
                        hideViews()
                    } else {
                        applyChapter(chaptersService?.currentChapter)
                    }
                }
        )
    }

    fun refreshOpener() {
        // Does nothing before the services are set.
        if (chaptersService == null) {
            return
        }
        chaptersService?.let {
            if (it.currentChapter != null) {
                showOpener()
            } else {
                hideViews()
            }

            refreshLayout()
        }
    }

    private fun hideViews() {
        // The service is told about the state before the views change, so anything that reads
        // setOpenerIsVisible matches what gets drawn.
        chaptersService?.setOpenerIsVisible(false)

        chaptersOpenerWrapper?.visibility = View.GONE
        chaptersButton?.visibility = View.GONE
    }

    private fun showOpener() {
        // Guards every show path, including the one from refreshLayout, so without a current
        // chapter the opener stays hidden.
        if (chaptersService?.currentChapter != null) {
            chaptersService?.setOpenerIsVisible(true)

            chaptersOpenerWrapper?.visibility = View.VISIBLE
            chaptersButton?.visibility = View.VISIBLE
        }
    }

    private fun setChapterText(seekChapter: Chapter) {
        chaptersButton?.text = seekChapter.title
    }

    private fun refreshLayout() {
        val playerSize = uiService?.playerSize
        // Embedded windowed or multiview player modes always hide the opener and skip sizing.
        if(uiService?.playerSize == PlayerMode.EMBEDDED_WINDOWED ||  ((uiService != null && playerSize!=null) && playerSize.isMultiview()))
        {
            hideViews()
            return
        } else {
            showOpener()


            // Default 11sp, raised to 13sp only on tablets in landscape.
            chaptersButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            val deviceIsTablet = !DeviceUtils.isPhone(activityService?.activity)

            when {
                // For example, portrait gives a 23dp height and then a 7dp top margin, a landscape
                // phone gives 35dp and 15dp, and a landscape tablet gives 40dp and 15dp. Any other
                // orientation returns with the height and margin left unchanged.
                orientation == Configuration.ORIENTATION_PORTRAIT -> chaptersButton?.height = DivaUtils.dpToPx(context, 23)
                orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                    if (deviceIsTablet) {
                        chaptersButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                        chaptersButton?.height = DivaUtils.dpToPx(context, 40)
                    } else {
                        chaptersButton?.height = DivaUtils.dpToPx(context, 35)
                    }
                    setMarginTop(15)
                    return
                }
                else -> return
            }

            setMarginTop(7)
            return
        }
    }

    private fun setMarginTop(marginTop: Int) {

        // The parent must supply ConstraintLayout.LayoutParams, because the cast fails for any
        // other or missing params. The margin is written into the existing params object.
        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DivaUtils.dpToPx(getContext(), marginTop)
    }

    private fun applyChapter(it: Chapter?) {
        // A null chapter is ignored, so the text and visibility are not changed.
        it?.let {
            setChapterText(it)
            refreshOpener()
        }
    }

    fun isTablet(): Boolean {
        return tablet
    }

    fun setTablet(value: Boolean) {
        tablet = value
    }
    interface OnChaptersRequestListener {
        fun onChaptersRequested()
    }
}
