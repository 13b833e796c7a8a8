/*
 * Shows a swipe-dismissable shop notification that slides down from above the screen with the
 * current e-commerce item's title, description, image and action icon, and slides back up when
 * there is no item or an ad phase is running. Once a modules provider is set, item changes and ad
 * state changes call refreshNotification. While a show or hide animation runs, refreshNotification
 * waits on viewReady before it either shows the item or animates out. Views are inflated on first
 * show and released in clearDisposables, and clicks on listed items lead to dismissal, an optional
 * rotate-device warning and a menu selection.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.CachedImageView
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.Subscription
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.services.PushEngine.ShopData
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.ViewAnimations
import app.defaults.getMessageOrPlaceholder
import extensions.isEcommerceConfigured
import kotlin.properties.Delegates
import app.config6.WarningModel

class ECommerceNotificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SwipeDismissView(context, attrs, defStyleAttr) {

    private var titleView: FontTextView? = null
    private var containerView: ConstraintLayout? = null
    private var descriptionView: FontTextView? = null
    private var actionIconView: CachedImageView? = null
    private var actionTextView: FontTextView? = null
    private var imageView: CachedImageView? = null
    private var contentView: View? = null

    // When the view is ready to show a ShopData it can be "enabled" setting this observable
    private var viewReadySubscription: Subscription<Boolean>? = null
    val viewReadyChange: EventStream<Boolean> = EventStream()
    /**
     * Show and hide animations set this false at their start and true at their end, and
     * refreshNotification listens on viewReadyChange to retry once an animation has finished.
     */
    var viewReady: Boolean by Delegates.observableEvent(true, viewReadyChange)

    /**
     * Does nothing when titleView is already set, so showShopData can call it every time. It parks
     * the view at y = -223 so the first show slides it down to 0, and attaches no click listener
     * when no modules provider is set yet.
     */
    fun initializeViews() {
        if (titleView != null) {
            return
        }
        LayoutInflater.from(context).inflate(R.layout.diva_ecommerce_notification, this)
        titleView = findViewById(R.id.diva_ecommerce_title)
        containerView = findViewById(R.id.diva_ecommerce_container)
        descriptionView = findViewById(R.id.diva_ecommerce_description)
        actionIconView = findViewById(R.id.diva_ecommerce_action_icon)
        actionTextView = findViewById(R.id.diva_ecommerce_action_text)
        imageView = findViewById(R.id.diva_ecommerce_image)
        contentView = findViewById(R.id.diva_ecommerce_image_overlay)
        visibility = View.VISIBLE
        y = -223f
        val provider = modulesProvider ?: return
        containerView?.setOnClickListener {
            provider.eCommerceService.open()
            provider.analyticsDispatcher.trackEcommerceNotificationClick(provider.eCommerceService.currentItem?.extId ?: "")
        }
        // Replaces the click listener with an empty one on disposal, so the container stops
        // calling into the provider.
        addDisposable(object : Disposable {
            override fun dispose() {
                containerView?.setOnClickListener { }
            }
        })
    }

    fun showShopData(shopData: ShopData?) {
        initializeViews()
        // A visible notification counts as shown when its alpha is above 0.9; it is dismissed
        // first, which also dismisses the service item and tracks a close click.
        if (notificationIsShown) {
            dismiss()
        }
        titleView?.text = shopData?.title.orEmpty()
        descriptionView?.text = shopData?.description.orEmpty()
        bindShopData(shopData)
        // Only alpha is reset here, so later shows animate y from wherever the view currently
        // sits.
        alpha = 0f
        animate().y(0f).alpha(1f)
            .setDuration(300L)
            .withStartAction { viewReady = false }
            .withEndAction { viewReady = true }
            .start()
        modulesProvider?.analyticsDispatcher?.trackEcommerceNotificationOpen()
    }

    private fun bindShopData(shopData: ShopData?) {
        contentView?.visibility = View.VISIBLE
        imageView?.visibility = View.VISIBLE

        actionTextView?.text = shopData?.actionText.orEmpty()

        val emptyImage = shopData?.imageUrl.isNullOrEmpty()
        // On a failed load or a null bitmap, the image and overlay are hidden through the main
        // handler, so the visibility change happens on the main thread.
        if (!emptyImage) imageView?.loadUrl(shopData?.imageUrl!!, false) { ex, _, bitmap ->
            if (ex != null || bitmap == null) {
                BackgroundExecutor.mainHandler.post { hideContentViews() }
            }
        }
        else hideContentViews()

        val emptyIcon = shopData?.actionIcon.isNullOrEmpty()
        actionIconView?.visibility = if (emptyIcon) View.GONE else View.VISIBLE
        if (!emptyIcon) actionIconView?.loadUrl(shopData?.actionIcon!!, false)

        ViewAnimations.refreshLayout(containerView)
    }

    private fun hideContentViews() {
        contentView?.visibility = View.GONE
        imageView?.visibility = View.GONE
    }

    /**
     * While an animation runs, any pending subscription is replaced by one that waits for the next
     * true value, unsubscribes itself and retries. This keeps at most one deferred refresh queued.
     * When ready, it shows the current item unless there is none or ads are in their phase, and
     * otherwise hides.
     */
    fun refreshNotification() {
        if (!viewReady) {
            viewReadySubscription?.let { viewReadyChange.unsubscribe(it) }
            viewReadySubscription = viewReadyChange.subscribe { ready ->
                if (ready) {
                    viewReadyChange.unsubscribe(viewReadySubscription!!)
                    refreshNotification()
                }
            }
            return
        }
        val provider = modulesProvider ?: return
        val shopData = provider.eCommerceService.currentItem
        val adsPhase = provider.mobileAdvertisementModule.isAdPhase
        if (shopData != null && !adsPhase) {
            showShopData(shopData)
        } else {
            animateOutUp()
        }
    }

    /**
     * Nulls every view reference, so a later initializeViews treats the view as not yet inflated.
     */
    override fun clearDisposables() {
        viewReadyChange.dispose()
        viewReadySubscription?.dispose()
        contentView = null
        titleView = null
        imageView = null
        actionTextView = null
        descriptionView = null
        actionIconView = null
        containerView = null
        super.clearDisposables()
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        addDisposable(modulesProvider.eCommerceService.currentItemChange.subscribe(true) { refreshNotification() })
        modulesProvider.mobileAdvertisementModule.advState.observe { refreshNotification() }
        addDisposable(
            modulesProvider.eCommerceService.clickedItemsChange.subscribe(true) { list ->
                if (list.isEmpty()) return@subscribe
                // Tablet and orientation are read when the click arrives, not when the delayed
                // block runs.
                val isTablet = !DeviceUtils.isPhone(modulesProvider.activityService.activity)
                val isNotLandscape = modulesProvider.activityService.currentConfiguration?.orientation != Configuration.ORIENTATION_LANDSCAPE
                ViewAnimations.Scheduler.runAfterDelay(containerView) {
                    val handler = BackgroundExecutor.mainHandler
                    // Runs 300 ms after the scheduler delay for the container.
                    handler.postDelayed({
                        modulesProvider.eCommerceService.dismiss()
                        modulesProvider.uiService.warningVisible = createWarningData(list.isEmpty(), isTablet, isNotLandscape, modulesProvider.eCommerceService.settings?.isEcommerceConfigured ?: false)
                        // Only a phone that is not in landscape selects the menu entry named by a
                        // non-empty wordTag.
                        if (isNotLandscape && !isTablet) {
                            modulesProvider.eCommerceService.settings?.wordTag?.let { tag ->
                                if (tag.isNotEmpty()) {
                                    modulesProvider.menuService.selectFromID(tag)
                                }
                            }
                        }
                    }, 300L)
                }
            })
        // Turning to portrait clears any rotate-device warning set after a click.
        addDisposable(modulesProvider.activityService.onConfigurationChanged.subscribe(true) { config ->
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                modulesProvider.uiService.warningVisible = null
            }
        })
    }

    /**
     * A view that is still fading in at, say, alpha 0.5 counts as not shown.
     */
    val notificationIsShown: Boolean get() = alpha > 0.9f

    override fun dismiss() {
        super.dismiss()
        modulesProvider?.eCommerceService?.dismiss()
        modulesProvider?.analyticsDispatcher?.trackEcommerceNotificationCloseClick()
    }

    /**
     * After a swipe dismissal the service's current item is invalidated.
     */
    override fun onDismissed() {
        modulesProvider?.eCommerceService?.currentInvalidate()
    }

    override fun animateOutUp() {
        // A view that is already hidden is left alone, so no duplicate close is tracked.
        if (!notificationIsShown) return
        animate()
            .y(-(height + 10f)).alpha(0f)
            .setDuration(300L)
            .withStartAction { viewReady = false }
            .withEndAction {
                viewReady = true
                modulesProvider?.eCommerceService?.currentItemUpdate()
            }
            .start()
        modulesProvider?.analyticsDispatcher?.trackEcommerceNotificationClose()
    }

    // Asks to rotate the device when an item was clicked on a phone held in landscape
    fun createWarningData(
        isEmpty: Boolean,
        isTablet: Boolean,
        isNotLandscape: Boolean,
        isEcommerceConfigured: Boolean
    ): WarningModel? {
        // For example, a non-empty list on a landscape phone with e-commerce configured gets the
        // warning, while a tablet or a portrait phone gets null.
        return if (!isEmpty && !isNotLandscape && !isTablet && isEcommerceConfigured) {
            WarningModel(
                modulesProvider?.configuration?.dictionary()?.getMessageOrPlaceholder("diva_ecommerce_rotate_device"),
                R.drawable.diva_ic_rotate_device
            )
        } else {
            null
        }
    }

}
