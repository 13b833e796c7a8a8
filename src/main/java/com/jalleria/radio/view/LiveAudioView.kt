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

public class LiveAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: MatchHeaderBinding

    init {
        // The header is inflated unattached and then added, so it sits as the only child of this
        // layout, and the binding's root is the inflated view rather than this one.
        val view = LayoutInflater.from(context).inflate(2131624244, this, false)
        addView(view)

        // Every child of the header layout is required; the first missing one is reported
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val firstLogo = ViewBindings.findChildViewById<ImageView>(view, 2131427509) ?: throw missingView(2131427509)
        val firstLabel = ViewBindings.findChildViewById<TextView>(view, 2131427510) ?: throw missingView(2131427510)
        val separator = ViewBindings.findChildViewById<View>(view, 2131427912) ?: throw missingView(2131427912)
        val secondLogo = ViewBindings.findChildViewById<ImageView>(view, 2131428140) ?: throw missingView(2131428140)
        val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131428141) ?: throw missingView(2131428141)
        val trailingIcon = ViewBindings.findChildViewById<ImageView>(view, 2131428566) ?: throw missingView(2131428566)
        // The cast throws ClassCastException if the header layout's root is not a
        // ConstraintLayout.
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

            // A null value is stored, but the logos and names already on screen stay as they were;
            // nothing is cleared.
            if (value != null) {
                // Both logos use the same drawable resource as their second argument.
                (binding.leadView as ImageView).loadImage(value.homeTeamLogo, 2131230953)
                (binding.actionView as ImageView).loadImage(value.awayTeamLogo, 2131230953)

                binding.titleView.text = value.homeTeamName
                (binding.dividerView as TextView).text = value.awayTeamName
            }
        }
}
