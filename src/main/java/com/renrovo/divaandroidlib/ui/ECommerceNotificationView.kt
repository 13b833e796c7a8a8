/*
 * Shows a slide-in notification for the e-commerce service's current item and reacts to the
 * product list and to device orientation. Item and live-state changes both go through
 * showWhenReady, which waits while a show or hide animation is running (viewReady false) and then
 * either hides the view or inflates, binds and slides it in. When a non-empty product list
 * arrives, the wishlist button fades out, and 300 ms later the notification is cleared and a
 * rotate-device overlay may be set. The wishlist click listener is wired in ensureInflated only if
 * the engine already exists at that point, so initialize must run before the first show.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divaandroidlib.components.CachedImageView
import com.renrovo.divaandroidlib.components.FontTextView
import sdk.player.core.DeviceUtils
import sdk.player.core.DivaEngine
import sdk.player.core.R
import sdk.player.core.delegates.observable
import sdk.player.core.events.Disposable
import sdk.player.core.events.Observable
import sdk.player.core.events.Subscription
import sdk.player.core.messages.RotateDeviceMessage
import sdk.player.core.services.ecommerce.ECommerceItem
import sdk.player.core.utils.MainThread
import sdk.player.core.utils.ViewVisibility
import sdk.player.core.views.BaseNotificationView
import kotlin.properties.Delegates

class ECommerceNotificationView: BaseNotificationView {
    private val viewReadySubject = Observable<Boolean>()
    /**
     * Set false when a show or hide animation starts and true when it ends; showWhenReady listens
     * on viewReadySubject for the return to true.
     */
    var viewReady by Delegates.observable(true, viewReadySubject)
    fun getViewReadyChange() : Observable<Boolean>  { return viewReadySubject }

    val notificationIsShown :Boolean
        get() {
            // Counts as shown only above 0.9 opacity, so during a fade-in the view is not yet
            // shown and hide returns without animating.
            return alpha > 0.9f
        }

    private var viewReadyDisposable : Subscription<Boolean>? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * Drops the subject, then any pending showWhenReady waiter, then the base class's resources.
     */
    override fun dispose() {
        viewReadySubject.dispose()
        viewReadyDisposable?.dispose()
        super.dispose()
    }

    private fun hideSeparatorAndImage() {
        this.findViewById<View>(R.id.alert_separator2).visibility = View.GONE
        this.findViewById<ImageView>(R.id.diva_ecommerce_notification_image).visibility = View.GONE
    }

    /**
     * With a null item, the action title is empty and both images are hidden, because the null
     * checks see null URLs. The `!!` below cannot fail, since a non-empty URL means the item is
     * non-null.
     */
    private fun bindActionSection(item: ECommerceItem?) {
        this.findViewById<View>(R.id.alert_separator2).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.diva_ecommerce_notification_action_title).text = item?.actionTitle ?: ""

        if (!item?.imageUrl.isNullOrEmpty()) {
            this.findViewById<ImageView>(R.id.diva_ecommerce_notification_image).visibility = View.VISIBLE
            // The image loads asynchronously; on an error or a null bitmap, the hide is posted to
            // the main thread before views are touched.
            this.findViewById<CachedImageView>(R.id.diva_ecommerce_notification_image).load(item!!.imageUrl!!, false) { exception, response, bitmap ->
                if (exception != null || bitmap == null)
                    MainThread.handler().post { hideSeparatorAndImage() }
            }

        } else {
            hideSeparatorAndImage()
        }

        if (!item?.actionImageUrl.isNullOrEmpty()) {
            this.findViewById<CachedImageView>(R.id.diva_ecommerce_notification_action_image).visibility = View.VISIBLE
            this.findViewById<CachedImageView>(R.id.diva_ecommerce_notification_action_image).load(item!!.actionImageUrl!!, false)
        } else {
            this.findViewById<CachedImageView>(R.id.diva_ecommerce_notification_action_image).visibility = View.GONE
        }

        // The wishlist button is shown again here because the products handler fades it out.
        ViewVisibility.show(this.findViewById<ConstraintLayout>(R.id.diva_ecommerce_notification_addtowishlist))
    }

    override fun initialize(divaEngine: DivaEngine) {
        super.initialize(divaEngine)
        engine?.let { engine ->
            disposables += engine.eCommerceService.currentItemChange.subscribe(true) {
                showWhenReady()
            }
            disposables += engine.videoService.liveChange.subscribe(true) {
                showWhenReady()
            }
            // Runs only for non-empty lists, so the `products.isEmpty()` passed below is always
            // false. Any orientation other than landscape, including a null configuration, counts
            // as portrait.
            disposables += engine.eCommerceService.productsChange.subscribe(true) { products ->
                if (products.isNotEmpty()) {
                    val isPhone = !DeviceUtils.isTablet(engine.activityService.activity)
                    val isPortrait = engine.activityService.configuration?.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    ViewVisibility.fadeOut(this@ECommerceNotificationView.findViewById<ConstraintLayout>(R.id.diva_ecommerce_notification_addtowishlist)) {
                        // Worked cases: a tablet in landscape with assistance active gets the
                        // rotate message; a tablet in portrait gets a null overlay and opens
                        // linkUrl if it is non-empty; a phone always gets a null overlay.
                        MainThread.handler().postDelayed({
                            engine.eCommerceService.clearNotification()
                            engine.uiService.setOverlayMessage(buildRotateDeviceMessage(products.isEmpty(), isPhone, isPortrait, engine.eCommerceService.settings.isAssistanceActive))

                            if (isPortrait && !isPhone) {
                                val linkurl = engine.eCommerceService.settings.linkUrl
                                if (linkurl.isNotEmpty())
                                    engine.menuService.openLink(linkurl)
                            }

                        }, 300L)
                    }
                }
            }
            // Turning the device to portrait removes any rotate overlay set above.
            disposables += engine.activityService.configurationChange.subscribe(true) { conf ->
                if (conf.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
                    engine.uiService.setOverlayMessage(null)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        engine?.eCommerceService?.clearNotification()
        engine?.analyticsService?.trackNotificationDismissed()
    }

    /**
     * Timeout is handed to the service without dismissing or animating here.
     */
    override fun onTimeout() {
        engine?.eCommerceService?.onNotificationTimeout()
    }

    override fun hide() {
        if (!notificationIsShown)
            return

        // Slides the view up to 10 px beyond its own height while fading out. The service is told
        // the view is hidden only when the animation ends.
        this.animate().y(-(height.toFloat() + 10)).alpha(0f).setDuration(300L).withStartAction { viewReady = false }.withEndAction {
            viewReady = true
            engine?.eCommerceService?.onNotificationHidden()
        }.start()

        engine?.analyticsService?.trackNotificationHidden()
    }

    fun ensureInflated() {
        // A missing title view means the layout is not inflated yet, so inflation happens once.
        if(this.findViewById<FontTextView>(R.id.diva_ecommerce_notification_title) == null) {
            LayoutInflater.from(context).apply {
                inflate(R.layout.diva_ecommerce_notification, this@ECommerceNotificationView)
            }
            this.visibility = View.VISIBLE
            // Off-screen start position, from which showNotification slides the view to y = 0.
            this.y = -223f

            engine?.let { engine ->
                this@ECommerceNotificationView.findViewById<ConstraintLayout>(R.id.diva_ecommerce_notification_addtowishlist).setOnClickListener { _ ->
                    engine.eCommerceService.addToWishlist()
                    engine.analyticsService.trackAddToWishlist(engine.eCommerceService.currentItem?.id ?: "")
                }
                // On disposal, the click listener is swapped for an empty one so clicks no longer
                // reach the engine.
                disposables += object: Disposable {
                    override fun dispose() {
                        this@ECommerceNotificationView.findViewById<ConstraintLayout>(R.id.diva_ecommerce_notification_addtowishlist).setOnClickListener { }
                    }
                }
            }
        }
    }

    /**
     * Returns a message only for a tablet in landscape with products present and assistance
     * active; in every other case it returns null, which clears the overlay.
     */
    fun buildRotateDeviceMessage(isProductsEmpty: Boolean, isPhone: Boolean, isPortrait: Boolean, isAssistanceActive: Boolean) : RotateDeviceMessage? {
        if (!isProductsEmpty && !isPortrait && !isPhone && isAssistanceActive) {
            val message  = engine?.vocabularyService?.getText("diva_ecommerce_rotate_device")
            return RotateDeviceMessage(message, R.drawable.diva_rotate)
        }

        return null
    }

    fun showWhenReady() {
        if(!viewReady) {
            // wait until the running animation has finished, then try again
            viewReadyDisposable?.let { getViewReadyChange().unsubscribe(it) }
            // Replaces any earlier waiter so only one is pending; on true it unsubscribes itself
            // before retrying, so the retry cannot run twice.
            viewReadyDisposable = this.viewReadySubject.subscribe { bv ->
                if (bv) {
                    getViewReadyChange().unsubscribe(viewReadyDisposable!!) // commits harakiri
                    showWhenReady()
                }
            }
        } else {
            engine?.let {
                val item = it.eCommerceService.currentItem
                val currentContentIsLive = it.videoService.isLive

                // A missing item or live content hides the notification; otherwise it shows the
                // item.
                if (item == null || currentContentIsLive) {
                    this.hide()
                } else {
                    this.showNotification(item)
                }
            }
        }
    }

    fun showNotification(item: ECommerceItem?) {
        ensureInflated()
        // An already visible notification is dismissed first, which also clears it in the service
        // and tracks a dismissal.
        if (this.notificationIsShown) this.dismiss()

        this.findViewById<FontTextView>(R.id.diva_ecommerce_notification_title).text = item?.title ?: ""
        this.findViewById<FontTextView>(R.id.diva_ecommerce_notification_subtitle).text = item?.subtitle ?: ""
        this.bindActionSection(item)

        // Reset to transparent so the fade-in always starts from zero, even after the dismiss
        // above.
        alpha = 0f
        this.animate().y(0f).alpha(1f)
                .setDuration(300)
                .withStartAction { viewReady = false }
                .withEndAction { viewReady = true }
                .start()

        engine?.analyticsService?.trackNotificationShown()
    }
}
