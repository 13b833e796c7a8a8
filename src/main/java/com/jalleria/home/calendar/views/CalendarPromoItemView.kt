/*
 * Shows up to two sponsor logos, and tapping a logo opens that sponsor's link through the injected
 * settings. The init inflates the layout into this frame, wraps the two image views and binds them
 * once while item is still null. Every later item assignment rebinds both views from the first and
 * second sponsors.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IdRes
import app.calendar.ui.HomeSponsorsUi
import app.telemetry.CalendarSettings
import app.livedata.bindItemImage
import app.telemetry.openLink
import app.ui.binding.SwitchableRootView
import com.jalleria.home.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CalendarPromoItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), KoinComponent {
    private val webUtils: CalendarSettings by inject()
    private val binding: SwitchableRootView

    var item : HomeSponsorsUi? = null
        set(value) {
            field = value
            with(binding){
                // firstOrNull and getOrNull(1) give null for a null list or one that is too short,
                // so with a single sponsor the second view is bound with null.
                iconView.bindItemImage(value?.sponsors?.firstOrNull()){
                    it.openLink(webUtils,context)
                }
                (secondaryView as ImageView).bindItemImage(value?.sponsors?.getOrNull(1)){
                    it.openLink(webUtils,context)
                }
            }
        }

    init {
        // Inflated without attaching and then added by hand, so root is the layout's own root,
        // which the binding requires to be a LinearLayout.
        val root = LayoutInflater.from(context).inflate(R.layout.calendar_promo_item, this, false)
        addView(root)

        fun <T : View> View.requireChild(@IdRes id: Int): T =
            findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val logoFirst = root.requireChild<ImageView>(R.id.iconView)
        val logoSecond = root.requireChild<ImageView>(R.id.secondary_view)
        binding =
            SwitchableRootView(
                root as LinearLayout,
                logoFirst,
                logoSecond
            )

        logoFirst.bindItemImage(item?.sponsors?.firstOrNull()){
            it.openLink(webUtils,context)
        }
        logoSecond.bindItemImage(item?.sponsors?.getOrNull(1)){
            it.openLink(webUtils,context)
        }
    }
}
