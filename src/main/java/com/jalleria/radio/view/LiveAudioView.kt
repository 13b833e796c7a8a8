/*
 * Shows a match header with two team logos and two team names inside a ConstraintLayout. Init
 * inflates the header layout, checks that all six required children exist and wraps them in a
 * MatchHeaderBinding. The matchInfo setter then copies an AudioMatchEntity's logos and names into
 * that binding's views.
 */
package com.jalleria.radio.view

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import images.loadImage
import app.peltavio.binding2.MatchHeaderBinding
import app.radio.AudioMatchEntity
import com.jalleria.R

public class LiveAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: MatchHeaderBinding

    init {
        // The layout is inflated unattached and then added by hand, so its root becomes this
        // view's only child, with layout params built against this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.live_audio_match_header, this, false)
        addView(view)

        // Every child of the header layout is required; the first missing one is reported
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val firstLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.audio_home_logo) ?: throw missingView(R.id.audio_home_logo)
        val firstLabel = ViewBindings.findChildViewById<TextView>(view, R.id.audio_home_name) ?: throw missingView(R.id.audio_home_name)
        val separator = ViewBindings.findChildViewById<View>(view, R.id.audio_separator) ?: throw missingView(R.id.audio_separator)
        val secondLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.audio_away_logo) ?: throw missingView(R.id.audio_away_logo)
        val secondLabel = ViewBindings.findChildViewById<TextView>(view, R.id.audio_away_name) ?: throw missingView(R.id.audio_away_name)
        val trailingIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.audio_icon) ?: throw missingView(R.id.audio_icon)
        // The cast requires the header layout's root to be a ConstraintLayout; otherwise
        // construction throws ClassCastException.
        binding = MatchHeaderBinding(
            view as ConstraintLayout,
            firstLogo,
            firstLabel,
            separator,
            secondLogo,
            secondLabel,
            trailingIcon,
        )
    }

    public var matchInfo: AudioMatchEntity? = null
        set(value) {
            field = value

            // A null value is stored but leaves the previous logos and names on screen. The casts
            // below require these binding fields to hold ImageView and TextView instances.
            if (value != null) {
                (binding.leadView as ImageView).loadImage(value.homeTeamLogo, R.drawable.team_logo_placeholder)
                (binding.actionView as ImageView).loadImage(value.awayTeamLogo, R.drawable.team_logo_placeholder)

                binding.titleView.text = value.homeTeamName
                (binding.dividerView as TextView).text = value.awayTeamName
            }
        }
}
