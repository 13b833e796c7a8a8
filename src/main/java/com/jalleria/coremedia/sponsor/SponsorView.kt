/*
 * Shows a sponsor strip: a horizontal row holding a sponsor logo and a translated "powered by"
 * label. Construction inflates the sponsor_section layout into this view, checks that both child
 * views exist and wraps them in a binding. setSponsor then fills them from a SponsorUI. The global
 * Koin context must already be started when the view is constructed, because getKoin is called
 * while the fields initialise.
 */
package com.jalleria.coremedia.sponsor

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalleria.coremedia.R
import listeners.OpenArticleClickListener
import app.ui.binding.SwitchableRootView as SponsorSectionBinding
import model.SponsorUI
import translation.model.Vocabulary
import androidx.viewbinding.ViewBindings

open class SponsorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), org.koin.core.component.KoinComponent {

    companion object {
        /**
         * Equals LinearLayout.HORIZONTAL and is passed to setOrientation in init.
         */
        const val HORIZONTAL = 0
    }

    private val binding: SponsorSectionBinding

    // Resolved lazily from the root scope captured at construction time
    private val vocabulary: Vocabulary by run {
        val scope = getKoin()
        lazy { scope.get(Vocabulary::class, null, null) as Vocabulary }
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.sponsor_section, this)

        val secondaryView = ViewBindings.findChildViewById(root, R.id.sponsor_name) as TextView?
        val iconView = ViewBindings.findChildViewById(root, R.id.sponsor_image) as ImageView?
        if (iconView == null || secondaryView == null) {
            // If both views are missing, the message names sponsor_name, since it is tested first.
            val missingId = if (secondaryView == null) R.id.sponsor_name else R.id.sponsor_image
            val missingIdName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingIdName")
        }
        binding = SponsorSectionBinding(this, iconView, secondaryView)

        setOrientation(HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    /**
     * Every Koin lookup in this view goes to the global context, including the one made while the
     * vocabulary field initialises.
     */
    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()

    fun setSponsor(sponsorUI: SponsorUI) {
        val logoUrl = sponsorUI.logoUrl
        // A null or blank logo URL, for example "  ", hides the whole view and leaves the rest of
        // the previous binding untouched.
        if (logoUrl == null || logoUrl.isBlank()) {
            visibility = View.GONE
            return
        }
        // Needed so that a view hidden by an earlier call without a logo shows again when it is
        // reused with one.
        visibility = View.VISIBLE

        with(binding) {
            (secondaryView as TextView).text = vocabulary.get("jcom_club_poweredBy").standardText

            with(iconView) {
                Glide.with(this).load(logoUrl).into(this)
                contentDescription = sponsorUI.description
            }

            // Accepts "#RRGGBB" or "RRGGBB"
            val bgColor = sponsorUI.backgroundColor.let {
                when {
                    // Worked cases: "#1A2B3C" has length 7 and a leading # so it is parsed as is.
                    // "1A2B3C" gets a # prefixed. "#ABC" and "FF1A2B3C" both yield null.
                    it == null || it.length < 6 -> null
                    it.length == 7 && it.startsWith("#") -> Color.parseColor(it)
                    it.length == 6 -> Color.parseColor("#${it}")
                    else -> null
                }
            }
            // A null color leaves whatever background the view already had.
            bgColor?.let { setBackgroundColor(it) }

            if (sponsorUI.link != null) {
                setOnClickListener(OpenArticleClickListener(0, sponsorUI, this@SponsorView))
            }

            // Only an explicit true picks the dark text color. False and null both give the light
            // one.
            val color = if (sponsorUI.dark == true) {
                androidx.core.content.ContextCompat.getColor(context, R.color.scoreTextColor)
            } else {
                androidx.core.content.ContextCompat.getColor(context, R.color.scoreTextColorLight)
            }
            (secondaryView as TextView).setTextColor(color)
        }
    }
}
