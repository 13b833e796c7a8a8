/*
 * Draws a small badge made of a background, an optional icon and a title for one BadgeStyle.
 * Labels come from a dictionary, and the TIME style shows a raw time string instead. Each
 * updateBadge call first makes the icon and the whole view visible and restores the title colors
 * captured at construction. Because of this reset, a reused view keeps no state from a previous
 * style. Each branch then sets the background, icon and text, and the shared tail shows the title.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.TextIconCompatBinding
import app.defaults.getMessageOrPlaceholder

class DivaBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    // The badge's style under the names the video cards' adapters set it by.
    fun setup(type: BadgeStyle, dictionary: DictionaryClean, timeStamp: String? = null) = updateBadge(type, dictionary, timeStamp)
    fun setBadge(type: BadgeStyle, dictionary: DictionaryClean, timeStamp: String? = null) = updateBadge(type, dictionary, timeStamp)

    /**
     * PINNED_SHORT returns early with the text hidden; HIGHLIGHTS returns early after showing its
     * text itself, or hides the whole badge when its label is blank.
     */
    fun updateBadge(type: BadgeStyle, dictionary: DictionaryClean, timeStamp: String? = null) {
        binding.iconView.visibility = VISIBLE
        visibility = VISIBLE
        // TIME is the only style that sets its own title color, so without this reset a badge
        // reused after TIME would keep the time text color.
        binding.titleView.setTextColor(defaultTitleColors)
        when (type) {
            BadgeStyle.PINNED -> {
                binding.root.setBackgroundResource(R.drawable.badge_pinned_bg)
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_pinned, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_pinned")
            }
            BadgeStyle.PINNED_SHORT -> {
                binding.root.setBackgroundResource(R.drawable.badge_pinned_bg)
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_pinned, null))
                // The title keeps whatever text it had before, since only its visibility is
                // changed here.
                binding.titleView.visibility = GONE
                return
            }
            BadgeStyle.WATCHING -> {
                binding.root.setBackgroundResource(R.drawable.badge_watching_bg)
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_watching, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_videolist_watching")
            }
            BadgeStyle.WATCHING_CAM -> {
                binding.root.setBackgroundResource(R.drawable.badge_watching_bg)
                // Same label as WATCHING; the two differ only in the camera icon.
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_cam, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_videolist_watching")
            }
            BadgeStyle.WATCHED -> {
                binding.root.setBackgroundResource(R.drawable.badge_watched_bg)
                // The icon stays hidden only until the next call, whose reset at the top shows it
                // again.
                binding.iconView.visibility = GONE
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_videolist_watched")
            }
            BadgeStyle.LIVE -> {
                binding.root.setBackgroundResource(R.drawable.badge_live_bg)
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_live, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_videolist_live")
            }
            BadgeStyle.LIVE_CAM -> {
                binding.root.setBackgroundResource(R.drawable.badge_live_bg)
                // Same label as LIVE; the two differ only in the camera icon.
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_cam, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_videolist_live")
            }

            BadgeStyle.HIGHLIGHTS -> {
                binding.root.setBackgroundResource(R.drawable.badge_watched_bg)
                binding.iconView.visibility = GONE
                val text = dictionary.getMessageOrPlaceholder("diva_videolist_highlights")
                // isBlank also treats a whitespace-only label as blank, and the next updateBadge
                // call makes the view visible again.
                if (text.isBlank()) {
                    visibility = GONE
                    return
                }

                binding.titleView.text = text
                binding.titleView.visibility = VISIBLE
                return
            }
            BadgeStyle.TIME -> {
                binding.root.setBackgroundResource(R.drawable.badge_time_bg)
                binding.iconView.visibility = GONE
                // A null timeStamp leaves the title empty, yet the tail below still makes it
                // visible.
                binding.titleView.text = timeStamp
                binding.titleView.setTextColor(ResourcesCompat.getColor(resources, R.color.badge_time_text, null))
            }
            BadgeStyle.MULTICAM -> {
                binding.root.setBackgroundResource(R.drawable.badge_multicam_bg)
                binding.iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_badge_multicam, null))
                binding.titleView.text = dictionary.getMessageOrPlaceholder("diva_multicam")
            }
        }

        binding.titleView.visibility = VISIBLE
    }

    /**
     * Inflated with attachToRoot true, so the layout's children become children of this view. It
     * is set at construction, before defaultTitleColors reads it and before any updateBadge call.
     */
    private var binding: TextIconCompatBinding = TextIconCompatBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read once, right after inflation and before any style changes, so it holds the layout's own
     * title colors that later calls restore.
     */
    private val defaultTitleColors = binding.titleView.textColors
}
