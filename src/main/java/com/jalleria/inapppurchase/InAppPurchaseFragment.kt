/*
 * Lists the plans held by the PurchaseViewModel shared with the activity and forwards plan taps
 * and the subscribe button to it. onViewCreated sets up the close button, the list and an observer
 * that redraws the whole list on each new plans value. Plans load only when the shared model has
 * none yet.
 */
package com.jalleria.inapppurchase

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.clicks.ActionClickListener
import app.databinding.InAppPurchaseBinding
import app.ui.fragments.BaseBindingFragment
import databinding.AppPurchaseHeaderBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import translation.model.Vocabulary

/** The plan choice of the purchase flow: the store's plans, one selected, and the checkout. */
class InAppPurchaseFragment : BaseBindingFragment<InAppPurchaseBinding>(), PlanAdapter.PlanSelectListener {

    private val strings by inject<Vocabulary>()

    private val purchaseViewModel by sharedViewModel<PurchaseViewModel>()

    /**
     * Built once per fragment instance, so the adapter outlives a recreated view.
     */
    private val planAdapter by lazy { PlanAdapter(strings) }

    val binding: InAppPurchaseBinding? get() = viewBinding

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): InAppPurchaseBinding {
        return InAppPurchaseBinding.inflate(inflater, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if viewBinding is null at this point.
        val binding = binding!!
        // Binds the header views from inside the same root instead of inflating a separate header.
        val header = AppPurchaseHeaderBinding.bind(binding.root)
        header.closeButton.contentDescription = strings.translate("jcom_club_accessibilityClose").text
        header.closeButton.setOnClickListener(ActionClickListener(this, 8))

        planAdapter.listener = this
        binding.planList.layoutManager = LinearLayoutManager(requireContext())
        binding.planList.adapter = planAdapter
        // Tied to viewLifecycleOwner, so it stops when the view is destroyed; a new view gets the
        // current list on observe.
        purchaseViewModel.plans.observe(viewLifecycleOwner) { plans ->
            planAdapter.subscriptions = plans
            // onPlanClicked replaces the whole list with new copies, so a full redraw also shows
            // the changed selection.
            planAdapter.notifyDataSetChanged()
        }

        binding.subscribeButton.text = strings.translate("jcom_subscriptionPopupCTA").text
        binding.subscribeButton.setOnClickListener { setupCheckout() }
        // A null value means plans have not loaded yet; an already loaded list from an earlier
        // visit is reused.
        if (purchaseViewModel.plans.value == null) purchaseViewModel.loadPlans()
    }

    /**
     * The view model rebuilds plans with isSelected true only for the plan whose id matches.
     */
    override fun onPlanClicked(id: String) = purchaseViewModel.onPlanClicked(id)

    /**
     * onSubscribeClick uses the first selected plan, or no plan when none is selected.
     */
    fun setupCheckout() = purchaseViewModel.onSubscribeClick()
}
