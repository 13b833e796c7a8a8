/*
 * Builds one dot view per UI page inside indicatorsWrapper and lets a tap on a dot switch pages.
 * inflateLayout must run before bindEngine and onDestroy, since both use the lateinit wrapper it
 * sets. bindEngine rebuilds the dots from UiService's page count and current page, and each click
 * handler reports a multicam switch to analytics before calling setCurrentPage.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import video.player.lib.AppResources
import video.player.lib.BitmapBlurHelper
import video.player.lib.DivaEngine
import video.player.lib.services.UiService
import video.player.lib.services.models.MatchRules
import video.player.lib.views.DivaView

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {
    private lateinit  var uiService: UiService
    private lateinit var indicatorsWrapper: LinearLayout

    override fun onDestroy() {
        for (i in 0..indicatorsWrapper.childCount - 1) {
            indicatorsWrapper.getChildAt(i).setOnClickListener(null)
        }

        super.onDestroy()
    }

    override fun inflateLayout(context: Context) {
        inflate(getContext(), AppResources.LayoutRes.diva_page_indicator_view, this)
        indicatorsWrapper = findViewById(AppResources.IdRes.indicators_wrapper)
    }

    override fun bindEngine(engine: DivaEngine) {
        uiService = engine.getUiService()
        val analyticService = engine.getAnalyticsService()
        val contentService = engine.getContentService()
        engine.getPlaybackService()
        val multicam = engine.getMulticamService()

        val stream = engine.getMulticamService().getSelectedChannel()
        val currentIndex = uiService.getCurrentPage()
        // With a page count of 0, lastIndex is -1 and the range is empty, so no dots are added;
        // with 3 pages and current page 1, three dots are built and only the second is tinted
        // white.
        val lastIndex = uiService.getPageCount() - 1

        indicatorsWrapper.removeAllViews()

        for (i in 0..lastIndex) {

            val view = View(context)

            val drawable = ContextCompat.getDrawable(context, AppResources.DrawableRes.diva_page_indicator)
            // mutate gives each dot its own drawable state, so tinting the current dot's shape
            // layer does not change the other dots.
            val mutableDrawable = drawable?.mutate() as LayerDrawable

            indicatorsWrapper.addView(view, LinearLayout.LayoutParams(mutableDrawable.intrinsicWidth, mutableDrawable.intrinsicHeight))

            if (i == currentIndex) {
                val unwrappedDrawable = mutableDrawable.findDrawableByLayerId(AppResources.IdRes.shape)
                BitmapBlurHelper.DrawableTints.tint(unwrappedDrawable,  ContextCompat.getColor(context, android.R.color.white))
            }

            view.background = mutableDrawable
            view.setOnClickListener {
                val streams = multicam.getStreams()

                // The stream is picked by the dot's page index i, while the reported type comes
                // from the channel that was selected when bindEngine ran, not at tap time.
                val item = streams[i]

                stream?.let{multicamStream->
                    val dvrRewinded = if(multicam.isPlayByPlayEnabled()){ MatchRules.PlayByPlayMatcher.matches(multicamStream, contentService.getSettings()?.getMetadata()?.getRules() ?: emptyList()) } else false
                    analyticService.trackMulticamSwitch(multicamStream.type, dvrRewinded , item.getTitle() ?: "")
                }
                uiService.setCurrentPage(i)
            }

            if(i == lastIndex){
                break
            }
        }
    }
}
