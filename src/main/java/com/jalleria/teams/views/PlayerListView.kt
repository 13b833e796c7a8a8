/*
 * Renders one team member row from a PlayerInfo, with social and shop buttons that forward the
 * member's links and record the tap. The constructor inflates the layout, looks up every child
 * view into a Response holder, wires both buttons and applies the styled background and text
 * color; the item setter later writes the member's data into that holder. Clicks read the current
 * item, so they do nothing until item has been set, and each one calls playerClickListener before
 * the analytics service.
 */
package com.jalleria.teams.views

import androidx.viewbinding.ViewBindings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import databinding.Response
import images.loadImage
import app.teams.models.PlayerInfo
import app.stats2.PlayerClickListener
import styles.ViewStyleables
import app.navigation3.AccountService
import app.navigation3.ClickSource
import app.ui.dpToPxInt
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import com.jalleria.R

class PlayerListView : ConstraintLayout, KoinComponent {

    // Resolved lazily from the scope taken at construction time
    private val analytics: AccountService by inject()

    /**
     * Falls back to the playerListItemStyle theme attribute, so rows pick up a themed default
     * style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.playerListItemStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_player_list_item, this)

        // Every view of the layout must be present; the first missing one is reported by its resource name
        var missingId = R.id.scrim
        // The labelled run returns null at the first absent view, and missingId still holds that
        // view's ID for the exception message; the guidelines are checked for presence but not
        // kept.
        binding = run bind@{
            val background = ViewBindings.findChildViewById<View>(this, missingId) ?: return@bind null
            missingId = R.id.first_name
            val firstName = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@bind null
            missingId = R.id.guideline_top
            ViewBindings.findChildViewById<Guideline>(this, missingId) ?: return@bind null
            missingId = R.id.guideline_bottom
            ViewBindings.findChildViewById<Guideline>(this, missingId) ?: return@bind null
            missingId = R.id.guideline_start
            ViewBindings.findChildViewById<Guideline>(this, missingId) ?: return@bind null
            missingId = R.id.guideline_end
            ViewBindings.findChildViewById<Guideline>(this, missingId) ?: return@bind null
            missingId = R.id.last_name
            val lastName = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@bind null
            missingId = R.id.number
            val number = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@bind null
            missingId = R.id.photo
            val photo = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@bind null
            missingId = R.id.role
            val role = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@bind null
            missingId = R.id.shop
            val shop = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@bind null
            missingId = R.id.social
            val social = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@bind null
            Response(this, background, firstName, lastName, number, photo, role, shop, social)
        } ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))

        binding.apply {
            setClipToOutline(true)

            social.setOnClickListener {
                onSocialClick()
            }

            shop.setOnClickListener {
                onShopClick()
            }

            // With no attributes, the layout's own background and text colors stay in place.
            attrs?.let {
                val styledAttributes: TypedArray =
                    getContext().obtainStyledAttributes(
                        attrs,
                        ViewStyleables.playerListItem,
                        defStyleAttr,
                        0
                    )

                // Index 0 of the styleable holds the background drawable and index 1 the text
                // color; each falls back to a default when the style leaves it unset.
                background.setBackgroundResource(
                    styledAttributes.getResourceId(
                        0,
                        R.drawable.player_list_item_background
                    )
                )

                val color: Int = styledAttributes.getColor(
                    1,
                    getContext().dpToPxInt(R.color.player_list_text)
                )
                firstName.setTextColor(color)
                lastName.setTextColor(color)
                number.setTextColor(color)

                // The TypedArray must be recycled once it has been read so it can be reused.
                styledAttributes.recycle()
            }
        }
    }

    private val binding: Response

    var item: PlayerInfo? = null
        set(value) {
            field = value
            // A null item leaves the previously shown data on screen.
            val item = value ?: return

            binding.apply {
                // Buttons show only when the matching link is non-empty, so taps normally carry a
                // real link.
                social.isVisible = !item.socialLink.isNullOrEmpty()
                shop.isVisible = !item.shopLink.isNullOrEmpty()
                photo.loadImage(item.faceImageUrl)
                firstName.text = item.firstName
                lastName.text = item.lastName

                // Players show their number and everyone else shows a role; only the visible label
                // is rewritten, and the hidden one keeps its old text.
                number.isVisible = item.isPlayer
                role.isVisible = !item.isPlayer

                if (!item.isPlayer) {
                    role.text = item.role
                } else {
                    number.text = item.number
                }
            }
        }

    var playerClickListener: PlayerClickListener? = null

    private fun onShopClick() {
        val item = this.item ?: return
        // A missing link is sent as an empty string.
        playerClickListener?.onShop(item.shopLink.orEmpty())

        // The label joins both names with a hyphen, so a player named Ana Lopez is tracked as
        // Ana-Lopez.
        analytics.trackShopClick(ClickSource.PlayerSource(), "${item.firstName}-${item.lastName}")
    }

    /**
     * Public, so callers can trigger the same forwarding and tracking as a tap on the social
     * button.
     */
    fun onSocialClick() {
        val item = this.item ?: return
        playerClickListener?.onSocial(item.socialLink.orEmpty())

        analytics.trackInstagramClick(ClickSource.PlayerSource(), "${item.firstName}-${item.lastName}")
    }
}
