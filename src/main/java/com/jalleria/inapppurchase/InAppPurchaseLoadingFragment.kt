/*
 * Shows a waiting screen while a purchase is in progress, with translated header and progress
 * texts, a close button that triggers the activity's back handling, and a logo that pulses without
 * end. The animator is created in onViewCreated and cancelled in onDestroyView, which ties it to
 * the view's lifetime.
 */
package com.jalleria.inapppurchase

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import databinding.AppPurchaseHeaderBinding
import databinding.LoadingBinding
import app.ui.fragments.BaseBindingFragment
import extensions.applyInsetsPadding
import org.koin.android.ext.android.inject
import translation.model.Vocabulary

class InAppPurchaseLoadingFragment : BaseBindingFragment<LoadingBinding>() {

    private val strings by inject<Vocabulary>()
    lateinit var appPurchaseHeaderBinding: AppPurchaseHeaderBinding
    private val binding get() = viewBinding!!
    private var logoAnimator: ObjectAnimator? = null

    override fun isInAppPurchaseFailure() = true

    public override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoadingBinding {
        return LoadingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appPurchaseHeaderBinding = AppPurchaseHeaderBinding.bind(binding.root)

        // Only the top inset is applied, to the toolbar container, and its other paddings are left
        // as they were.
        appPurchaseHeaderBinding.toolbarContainer.applyInsetsPadding { _, windowInsetsCompat, _ ->
            appPurchaseHeaderBinding.toolbarContainer.apply {
                setPadding(
                    paddingLeft,
                    windowInsetsCompat.systemWindowInsetTop,
                    paddingRight,
                    paddingBottom
                )
            }
            windowInsetsCompat
        }

        appPurchaseHeaderBinding.closeButton.apply {
            contentDescription = strings.translate("jcom_club_accessibilityClose").text
            // Goes through the activity's back handling rather than the view model, unlike the
            // failure screen's close button.
            setOnClickListener { requireActivity().onBackPressed() }
        }

        // Set progress text
        binding.adPlayerProgress.text = strings.translate("jcom_iap_progress").text

        appPurchaseHeaderBinding.titleText.text = strings.translate("jcom_iap_titleStandard").text

        // With a single target value, each axis animates from its current scale to 1.2. REVERSE
        // with INFINITE then swings it back and forth, for example 1.0 to 1.2 over 600 ms and back
        // over the next 600 ms, with the overshoot pushing briefly past 1.2.
        logoAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.appLogotype,
            PropertyValuesHolder.ofFloat("scaleX", 1.2f),
            PropertyValuesHolder.ofFloat("scaleY", 1.2f)
        ).apply {
            interpolator = OvershootInterpolator()
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }


    override fun onDestroyView() {
        // An infinite animator never ends by itself and keeps a reference to the logo view, so it
        // is cancelled and dropped here before the view is released.
        logoAnimator?.cancel()
        logoAnimator = null
        super.onDestroyView()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
