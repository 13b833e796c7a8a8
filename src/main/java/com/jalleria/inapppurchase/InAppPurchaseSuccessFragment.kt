/*
 * Shows the confirmation screen after a completed purchase, built from the purchase passed in the
 * fragment arguments. createViewBinding inflates the layout and checks that every required child
 * view exists. onViewCreated then binds the shared header to the same root and applies
 * window-inset padding. It fills the texts from Vocabulary keys, substituting purchase details
 * into placeholders, wires the close and main buttons to click handlers, and records an analytics
 * event. Vocabulary and the event listener are resolved lazily through Koin, so they are looked up
 * on first use only.
 */
package com.jalleria.inapppurchase

import app.navigation3.AnalyticsEvent
import app.navigation3.EventListener
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.clicks.ClickDispatcher
import app.clicks.ViewClickHandler
import com.jalleria.core.repositories.subscription.PurchaseEntity
import databinding.AppPurchaseBinding
import databinding.AppPurchaseHeaderBinding
import extensions.applyInsetsPadding
import app.ui.fragments.BaseBindingFragment
import ui.model.SpanActionUiModel
import navigation.NavigationHolder
import org.koin.android.ext.android.get
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController as navigationOf
import spans.buildColoredText
import translation.model.Vocabulary
import java.util.Locale

class InAppPurchaseSuccessFragment : BaseBindingFragment<AppPurchaseBinding>() {
    companion object {
        const val DEFAULT_FLAGS4 = 0
    }

    /**
     * Both lazies resolve through Koin on first `.value` access and reuse that instance
     * afterwards.
     */
    private val vocabularyLazy = lazy { get<Vocabulary>() }
    private val trackerLazy = lazy { get<EventListener>() }

    private val navigationHolder by lazy { NavigationHolder(navigationOf(this)) }
    /**
     * Assigned in onViewCreated; reading it earlier, including from the insets callback, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPurchaseHeaderBinding: AppPurchaseHeaderBinding

    val binding: AppPurchaseBinding? get() = viewBinding

    override fun isInAppPurchaseFailure() = true

    /**
     * Views are looked up one at a time, and each lookup is nested inside the success of the one
     * before it.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): AppPurchaseBinding {
        val view = inflater.inflate(R.layout.fragment_in_app_purchase_success, container, false)
        val root = view as ConstraintLayout
        // missingId always holds the ID being checked, so the exception names the first view that
        // is absent; for example, if the logo is missing the message names R.id.logo.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<TextView>(view, R.id.button)
        if (button != null) {
            missingId = R.id.logo
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.logo) != null) {
                missingId = R.id.scroll_view
                if (ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll_view) != null) {
                    missingId = R.id.subtitle
                    val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.subtitle)
                    if (subtitle != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                        if (title != null) {
                            // The logo and the scroll view are only checked for presence and are
                            // not stored in the binding.
                            return AppPurchaseBinding(root, root, button, subtitle, title)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!! as AppPurchaseBinding
        // The header views sit inside the same root, so the header binding wraps that view rather
        // than inflating a new one.
        appPurchaseHeaderBinding = AppPurchaseHeaderBinding.bind(binding.root)
        val body = binding.bodyWrap
        // Each time insets arrive, the toolbar gets top padding equal to the top system inset and
        // the body gets bottom padding equal to the bottom one; the insets are then returned
        // unchanged.
        body.applyInsetsPadding { _, windowInsetsCompat, _ ->
            appPurchaseHeaderBinding.toolbarContainer.updatePadding(top = windowInsetsCompat.systemWindowInsetTop)
            (this.binding!! as AppPurchaseBinding).bodyWrap.updatePadding(bottom = windowInsetsCompat.systemWindowInsetBottom)
            windowInsetsCompat
        }

        // Every displayed text comes from a Vocabulary lookup by key.
        appPurchaseHeaderBinding.closeButton.contentDescription = vocabularyLazy
            .value["jcom_club_accessibilityClose"]
            .text

        // Click handling is delegated to handler objects that receive this fragment.
        appPurchaseHeaderBinding.closeButton.setOnClickListener(ViewClickHandler(this, 9))

        // requireArguments throws if the fragment has no arguments; if the "PURCHASE" entry is
        // absent, purchase is null.
        val purchase = requireArguments().getParcelable<PurchaseEntity>("PURCHASE")

        // The stored text holds the two characters backslash and n; replacing them turns "A\\nB"
        // into two lines.
        val subtitle = vocabularyLazy.value["jcom_iap_completedWithSuccessSubtitle"]
            .text
            .replace("\\n", "\n")

        // Each model pairs a placeholder tag with replacement text and a white color span. When
        // purchase is null, toString() on the null value produces "null", shown as "NULL" for the
        // plan.
        val actions = listOf(
            SpanActionUiModel(
                tag = "{PURCHASEPLAN}",
                text = purchase?.subscriptionName.toString().uppercase(Locale.getDefault()),
                span = ForegroundColorSpan(requireContext().getColor(R.color.white))
            ),
            SpanActionUiModel(
                tag = "{IMPORT}",
                text = purchase?.subscriptionPrice.toString(),
                span = ForegroundColorSpan(requireContext().getColor(R.color.white))
            )
        )

        val actionSpan = subtitle.buildColoredText(actions)
        binding.subtitle.text = actionSpan

        // A missing account name replaces {FIRSTNAME} with an empty string, so "Hi {FIRSTNAME}"
        // becomes "Hi ".
        val title = vocabularyLazy.value["jcom_iap_completedWithSuccessTitle"]
            .text
            .replace("{FIRSTNAME}", purchase?.accountName ?: "")

        binding.title.text = title

        appPurchaseHeaderBinding.titleText.text = vocabularyLazy.value["jcom_iap_titleSuccess"].text

        binding.button.text = vocabularyLazy.value["jcom_iap_completedWithSuccessButton"].text

        binding.button.setOnClickListener(ClickDispatcher(this, 6))
        // Fires on every call of onViewCreated, so the event is tracked again whenever the view is
        // recreated.
        trackerLazy.value.track(AnalyticsEvent.PURCHASE)
    }
}
