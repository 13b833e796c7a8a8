/*
 * Draws one page dot per multicam page and tints the selected page's fill white. Tapping a dot
 * writes its index to uiService.multicamPagerSelected. onAttachContext inflates the layout and
 * must run before onModulesProviderSet, which uses the lateinit indicatorsWrapper. The dots
 * reflect the page total and selection at the moment the provider is set, and clearDisposables
 * detaches their click listeners.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.utils.ServiceLocator

class PageIndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var uiService: UIService
    private lateinit var indicatorsWrapper: LinearLayout

    override fun onAttachContext(context: Context): Unit {
        View.inflate(this.context, R.layout.page_indicator_view, this)
        indicatorsWrapper = findViewById<View>(R.id.indicators_wrapper) as LinearLayout
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator): Unit {
        uiService = modulesProvider.uiService
        val analyticsService = modulesProvider.analyticsDispatcher

        val currentPage = uiService.multicamPagerSelected
        // A total of 3 gives lastIndex 2, so the loop over 0..2 builds three dots. A total of 0
        // gives -1, so the range is empty and no dots are built.
        val lastIndex = uiService.multicamPagerTotal - 1
        indicatorsWrapper.removeAllViews()

        for(i in 0..lastIndex) {
            val indicator = View(context)
            val roundtrip = ContextCompat.getDrawable(context, R.drawable.page_indicator)
            // mutate keeps tinting one dot from changing the shared drawable state used by the
            // other dots. The resource must be a LayerDrawable, because a null or any other type
            // makes the cast throw.
            val drawable = roundtrip?.mutate() as LayerDrawable

            indicatorsWrapper.addView(indicator, LinearLayout.LayoutParams(drawable.intrinsicWidth, drawable.intrinsicHeight))

            if(i == currentPage) {
                DivaUtils.ColorUtils.setDrawableColor(
                        drawable.findDrawableByLayerId(R.id.page_indicator_fill),
                        ContextCompat.getColor(context, android.R.color.white))
            }

            indicator.background = drawable

            // Each listener captures its own loop index i.
            indicator.setOnClickListener { _ ->
                uiService.multicamPagerSelected = i
            }
        }
    }

    override fun clearDisposables(): Unit {
        // Holds the last child index. With no children it is -1, so the loop does not run.
        var count = indicatorsWrapper.childCount - 1
        for(i in 0..count) {
            indicatorsWrapper.getChildAt(i).setOnClickListener(null)
        }
        super.clearDisposables()
    }
}
