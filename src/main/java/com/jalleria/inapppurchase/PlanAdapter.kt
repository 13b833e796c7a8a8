/*
 * Shows a list of subscription plans, one row per entry in `subscriptions`. onCreateViewHolder
 * inflates a row and checks that its six child views are present. onBindViewHolder then styles the
 * row according to whether the plan is suggested and whether it is selected. Each row's container
 * passes this adapter and its plan to SubscribeClickListener when clicked. Assigning
 * `subscriptions` does not notify the RecyclerView, so the caller must signal changes itself, for
 * example with notifyDataSetChanged.
 */
package com.jalleria.inapppurchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import purchase.helper.SubscribeClickListener
import layouts.ItemInAppPurchasePlanBinding
import ui.model.SubscriptionItemUiModel
import translation.model.Vocabulary

class PlanAdapter(
    val vocabulary: Vocabulary
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position in onBindViewHolder; its size is the item count.
     */
    var subscriptions: List<SubscriptionItemUiModel> = emptyList()
    var listener: PlanSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_in_app_purchase_plan, parent, false)
        // missingId tracks the view being checked, so the exception reports the first absent
        // child; for example, a missing lead_view yields its resource name.
        var missingId = R.id.title_view
        val titleView = ViewBindings.findChildViewById<AppCompatCheckBox>(itemView, R.id.title_view)
        if (titleView != null) {
            missingId = R.id.divider_view
            val dividerView = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.divider_view)
            if (dividerView != null) {
                missingId = R.id.lead_view
                val leadView = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.lead_view)
                if (leadView != null) {
                    missingId = R.id.trail_view
                    val trailView = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.trail_view)
                    if (trailView != null) {
                        missingId = R.id.action_view
                        val actionView = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.action_view)
                        if (actionView != null) {
                            missingId = R.id.icon_view
                            val iconView = ViewBindings.findChildViewById<ConstraintLayout>(itemView, R.id.icon_view)
                            if (iconView != null) {
                                val binding = ItemInAppPurchasePlanBinding(
                                    itemView as ConstraintLayout,
                                    titleView,
                                    dividerView,
                                    leadView,
                                    trailView,
                                    actionView,
                                    iconView,
                                    1
                                )
                                return PlanViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int = subscriptions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // The cast holds because onCreateViewHolder only creates PlanViewHolder.
        holder as PlanViewHolder
        val subscription = subscriptions[index]
        holder.binding.dividerView.text = subscription.title
        // Spaces are removed from the price, so "9,99 €" is shown as "9,99€".
        holder.binding.leadView.text = subscription.price.replace(" ", "")
        // The subtitle row is shown only for a non-null, non-blank subtitle. The flag is set on
        // every bind because holders are recycled.
        holder.binding.actionView.isVisible = !subscription.subtitle.isNullOrBlank()

        // Each branch sets every background it touches on both the selected and the unselected
        // path. A recycled holder that was styled as selected is therefore reset to the unselected
        // look.
        if (subscription.isSuggested) {
            holder.binding.trailView.isVisible = true
            holder.binding.trailView.text =
                vocabulary["jcom_iap_favouritePurchasePlan"].text
            holder.binding.actionView.text = subscription.subtitle
            // Suggested and selected: the selected radio drawable, a black badge and the selected
            // frame shape.
            if (subscription.isSelected) {
                holder.binding.titleView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.ic_selected_radio_button
                )
                holder.binding.trailView.setBackgroundColor(
                    holder.binding.constraintLayout.context.getColor(R.color.black)
                )
                holder.binding.iconView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.custom_subscription_plan_item_shaper_selected
                )
            } else {
                // Suggested but not selected: the plain radio drawable, a highlight drawable on
                // the badge and a white container. setBackgroundColor replaces any earlier
                // drawable.
                holder.binding.titleView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.ic_radio_button
                )
                holder.binding.trailView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.shape_subscription_highlight_bk
                )
                holder.binding.iconView.setBackgroundColor(
                    holder.binding.constraintLayout.context.getColor(R.color.white)
                )
            }
        } else {
            // For plans that are not suggested, the badge is hidden, but the background is still
            // updated according to the selection.
            holder.binding.trailView.isVisible = false
            if (subscription.isSelected) {
                holder.binding.titleView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.ic_selected_radio_button
                )
                holder.binding.trailView.setBackgroundColor(
                    holder.binding.constraintLayout.context.getColor(R.color.black)
                )
                holder.binding.iconView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.custom_subscription_plan_item_shaper_selected
                )
            } else {
                holder.binding.titleView.background = ContextCompat.getDrawable(
                    holder.binding.constraintLayout.context,
                    R.drawable.ic_radio_button
                )
                holder.binding.iconView.setBackgroundColor(
                    holder.binding.constraintLayout.context.getColor(R.color.white)
                )
            }
        }

        // A fresh listener is attached on every bind, so the click always carries the plan
        // currently bound to this row.
        holder.binding.iconView.setOnClickListener(SubscribeClickListener(this, subscription))
    }

    inner class PlanViewHolder(
        val binding: ItemInAppPurchasePlanBinding
    ) : RecyclerView.ViewHolder(binding.constraintLayout)

    /**
     * Callback contract for a plan click, identified by plan ID.
     */
    interface PlanSelectListener {
        fun onPlanClicked(id: String)
    }
}
