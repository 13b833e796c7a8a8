/*
 * Shows a row of lineup icons as ImageViews, rebuilding every child whenever a different icon list
 * is assigned.
 */
package com.jalleria.peltavio.lineup.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.icons.BitmapIcon
import app.icons.CardIcon
import app.icons.ImageIcon
import app.icons.LineupIcon
import app.livedata.isLandscapeLayout
import app.ui.dpToPx

class LineupsIconsContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val iconSize = context.dpToPx(22f).toInt()
    private val compactIconSize = context.dpToPx(14f).toInt()

    var icons : List<LineupIcon> = emptyList()
        set(value) {
            // An equal list keeps the existing views, so repeated assignment does not recreate the
            // icons.
            if (field == value) {
                return
            }
            field = value

            removeAllViews()

            for(icon in value) {
                // Icons are 22dp squares by default, and a CardIcon gets a narrower 14dp-wide slot
                // at the same 22dp height.
                var lp = LayoutParams(iconSize, iconSize)
                val imageView = ImageView(context)
                when(icon) {
                    is BitmapIcon -> imageView.setImageBitmap(icon.bitmap)
                    is ImageIcon -> imageView.setImageResource(icon.imageRes)
                    is CardIcon -> {
                        lp = LayoutParams(compactIconSize, iconSize)
                        imageView.setImageResource(icon.imageRes)
                    }
                }

                // Spacing after each icon, the last included, is 4dp in landscape and 2dp in
                // portrait.
                lp.marginEnd = context.dpToPx(if(context.isLandscapeLayout()) { 4f } else  { 2f }).toInt()
                addView(imageView, lp)
            }
        }
}
