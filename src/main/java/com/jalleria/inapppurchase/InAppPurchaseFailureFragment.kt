/*
 * Shows the purchase error screen and sends each user action to the activity-shared
 * PurchaseViewModel: close calls onCloseClick, the action button calls onStartChoosePlanFlow and
 * the CTA text calls onSubscribeClick. All visible texts come from Vocabulary keys. The header and
 * body are padded from the window insets so they clear the system bars that the activity draws
 * behind.
 */
package com.jalleria.inapppurchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import databinding.AppPurchaseHeaderBinding
import databinding.FailureBinding
import app.ui.fragments.BaseBindingFragment
import extensions.applyInsetsPadding
import navigation.NavigationHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.telemetry.CalendarSettings
import translation.model.Vocabulary

class InAppPurchaseFailureFragment : BaseBindingFragment<FailureBinding>() {

    val strings by inject<Vocabulary>()

    private val purchaseViewModel by sharedViewModel<PurchaseViewModel>()

    lateinit var appPurchaseHeaderBinding: AppPurchaseHeaderBinding

    private val config by inject<CalendarSettings>()

    val navigationHolder by lazy { NavigationHolder(findNavController()) }

    /**
     * Valid only between view creation and view destruction; any access outside that window throws
     * on the null binding.
     */
    private val binding get() = viewBinding!!

    public override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FailureBinding {
        return FailureBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header views live inside this layout, so binding them from the same root gives typed
        // access to them without inflating anything again.
        appPurchaseHeaderBinding = AppPurchaseHeaderBinding.bind(binding.root)

        // The top inset goes to the toolbar and the bottom inset to the body wrap, so the header
        // clears the status bar and the content clears the navigation bar; the existing side
        // paddings are kept.
        binding.bodyWrap.applyInsetsPadding { _, windowInsetsCompat, _ ->
            appPurchaseHeaderBinding.toolbarContainer.apply {
                setPadding(paddingLeft, windowInsetsCompat.systemWindowInsetTop, paddingRight, paddingBottom)
            }
            binding.bodyWrap.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, windowInsetsCompat.systemWindowInsetBottom)
            }
            windowInsetsCompat
        }

        appPurchaseHeaderBinding.closeButton.apply {
            contentDescription = strings.translate("jcom_club_accessibilityClose").text
            // The view model is shared with the activity, so this acts on the same state that the
            // activity observes for navigation.
            setOnClickListener { purchaseViewModel.onCloseClick() }
        }

        binding.errorTitle.text = strings.translate("jcom_iap_completedWithErrorTitle").text
        binding.errorSubtitle.text = strings.translate("jcom_iap_completedWitErrorSubtitle").text
        binding.btnErrorAction.text = strings.translate("jcom_iap_completedWithErrorButton").text
        binding.ctaText.text = strings.translate("jcom_subscriptionPopupCTA").text
        appPurchaseHeaderBinding.titleText.text = strings.translate("jcom_iap_titleError").text

        binding.btnErrorAction.apply {
            isVisible = true

            setOnClickListener {
                purchaseViewModel.onStartChoosePlanFlow()
            }
        }

        binding.ctaText.setOnClickListener {
            purchaseViewModel.onSubscribeClick()
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
