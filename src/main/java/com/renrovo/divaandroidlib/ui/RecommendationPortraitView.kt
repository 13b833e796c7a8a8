/*
 * Fills the portrait recommendation layout with an underlined watch-next link and a background
 * image. It also wires the watch-again text and the reload image to restart playback. bindContent
 * runs again on every visibility or item change from the recommendation service, and it reads
 * nextItem and currentVideo fresh each time. The watch-again label is set only when the language
 * changes. release removes the three click listeners that bindEngine and bindContent attach.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.renrovo.divaandroidlib.components.CachedImageView
import com.renrovo.divaandroidlib.components.FontTextView
import app.diva.core.AppResources
import app.diva.core.DivaEngine
import app.diva.core.views.DivaView

/**
 * View to set a specific layout for portrait mode in the recommendation panel.
 */
class RecommendationPortraitView : DivaView {

    var textWatchAgain: FontTextView? = null
    var textNextTitle: FontTextView? = null
    private var reloadImage: ImageView? = null
    var imageBackground: CachedImageView? = null

    private fun bindContent(divaEngine: DivaEngine) {

        // The link starts out hidden so that it stays hidden when there is no next item or its
        // title is empty.
        textNextTitle?.visibility = View.GONE

        val videoList = divaEngine.recommendationService.nextItem
        if (videoList != null && videoList.title.isNotEmpty()) {
            // The label is the translation, then ": ", then the title; for example "Watch next"
            // and "Intro" give "Watch next: Intro", which is 17 characters.
            val title = SpannableString(divaEngine.localizationService.translate("diva_recommendation_watch_next_video") + ": " + videoList.title)
            // The underline covers the whole string, from 0 to its length, with no span flags.
            title.setSpan(UnderlineSpan(), 0, title.length, 0)
            textNextTitle?.text = title
            if (title.isNotEmpty()) {
                textNextTitle?.visibility = View.VISIBLE

                // The listener captures this videoList, so a click plays the item that was shown
                // at the last bind, and each rebind replaces the listener.
                textNextTitle?.setOnClickListener {
                    divaEngine.analyticsService.trackPlayNextClick()
                    divaEngine.playRecommendation(videoList.id)
                }
            }
        }

        // Only imageUrl is checked for null; when it is null, whatever image was loaded before
        // stays.
        val imageUrl = divaEngine.recommendationService.currentVideo.imageUrl
        if (imageUrl != null) {
            imageBackground?.load(imageUrl)
        }

    }

    override fun release() {
        textNextTitle?.setOnClickListener(null)
        textWatchAgain?.setOnClickListener(null)
        reloadImage?.setOnClickListener(null)
        super.release()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_recommendation_portrait_view,
                this)

        textWatchAgain = findViewById(AppResources.IdRes.recommendation_portrait_text_watchagain)
        textNextTitle = findViewById(AppResources.IdRes.recommendation_portrait_text_next_title)
        reloadImage = findViewById(AppResources.IdRes.recommendation_portrait_image_reload)
        imageBackground = findViewById(AppResources.IdRes.recommendation_portrait_background_image)
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        // Visibility and item emissions both trigger a full rebind, and the emitted value itself
        // is ignored.
        disposables += divaEngine.recommendationService.visibilityChanges().subscribe(this) {
            bindContent(divaEngine)
        }
        disposables += divaEngine.recommendationService.itemsChanges().subscribe(this) {
            bindContent(divaEngine)
        }

        disposables += divaEngine.localizationService.languageChanges().subscribe(this) {
            textWatchAgain?.text = divaEngine.localizationService.translate("diva_recommendation_watch_again")
        }

        textWatchAgain?.setOnClickListener {
            divaEngine.analyticsService.trackWatchAgainClick()
            divaEngine.watchAgain()
        }

        // The reload image does the same tracking and restart as the watch-again text.
        reloadImage?.setOnClickListener {
            divaEngine.analyticsService.trackWatchAgainClick()
            divaEngine.watchAgain()
        }
    }
}
