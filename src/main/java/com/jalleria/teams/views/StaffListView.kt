/*
 * Renders one staff row showing first name, last name and role from a PlayerInfo, with no buttons.
 * The constructor inflates the layout, looks up each child view into a StaffListBinding, and
 * applies the styled background and text color; the item setter then writes the names and role
 * into that binding.
 */
package com.jalleria.teams.views

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import databinding.StaffListBinding
import app.teams.models.PlayerInfo
import styles.ViewStyleables
import app.ui.dpToPxInt
import com.jalleria.R

class StaffListView : ConstraintLayout {

	private val binding: StaffListBinding

	/**
	 * Defaults the style to the staffListItemStyle theme attribute.
	 */
	constructor(context: Context, attrs: AttributeSet?) : this(
		context,
		attrs,
		R.attr.staffListItemStyle
	)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		LayoutInflater.from(context).inflate(R.layout.view_staff_list_item, this)

		// Every view of the layout must be present; the first missing one is reported by its resource name
		var missingId = R.id.scrim
		// Stops at the first absent view and leaves its ID in missingId, so the thrown message
		// names it; the four guidelines are only checked for presence.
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
			missingId = R.id.role
			val role = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@bind null
			StaffListBinding(this, background, firstName, lastName, role)
		} ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))

		binding.apply {
			setClipToOutline(true)
			attrs?.let {
				val styledAttributes: TypedArray =
					getContext().obtainStyledAttributes(
						attrs,
						ViewStyleables.staffListItem,
						defStyleAttr,
						0
					)

				// Index 0 is the background and index 1 the text color, which is applied to all
				// three labels; both have defaults when the style leaves them unset.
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
				role.setTextColor(color)

				// Recycled after reading so the array can be reused.
				styledAttributes.recycle()
			}
		}
	}

	var item: PlayerInfo? = null
		set(value) {
			field = value
			// Setting null leaves the last member's text on screen.
			val item = value ?: return

			binding.apply {
				firstName.text = item.firstName
				lastName.text = item.lastName
				role.text = item.role
			}
		}
}
