/*
 * Drives the in-app purchase screens from PurchaseViewModel state, mapping each state change to a
 * navigation action on the activity's nav host. The view model is activity-scoped, so fragments
 * that use sharedViewModel get this same instance and feed the flow by calling into it. Content is
 * laid out behind the system bars, and the session held by DefaultValues is torn down when the
 * activity is destroyed.
 */
package com.jalleria.inapppurchase

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.base.BaseActivity
import app.dispatch3.TaggedObserver
import app.liveevent.IgnoreLoaderFunction
import app.liveevent.IgnoreThrowableFunction
import app.livedata.LoadingObserver
import app.livedata.ValueObserver
import navigation.NavigationHolder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import purchase.helper.DefaultValues

class InAppPurchaseActivity : BaseActivity() {

    private val holder by lazy { DefaultValues }

    private val viewModel by lazy { getViewModel(clazz = PurchaseViewModel::class) }

    /**
     * Navigation Holder
     */
    private val navigationHolder by lazy {
        // Lazy because the nav host view exists only after setContentView in onCreate; the first
        // access happens inside the state callbacks.
        NavigationHolder(findNavController(R.id.inapp_purchase_nav_host))
    }

    /**
     * A missing extra becomes an empty string, which is forwarded to the failure destination.
     */
    private val videoSlug by lazy { intent.getStringExtra("VIDEO_SLUG").orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inapp_purchase_activity)

        enterFullscreen()
        observeState()
    }

    override fun onDestroy() {
        // DefaultValues is a shared object, so its session is disconnected and then cleared before
        // the superclass teardown runs.
        holder.session?.disconnect()
        holder.session = null
        super.onDestroy()
    }

    /**
     * ViewModel state listener
     */
    private fun observeState() {
        viewModel.resource.state.observe(this, TaggedObserver({ it: Any? ->
            when (it) {
                is PurchaseState.IdleState -> navigationHolder.navController.apply { navigateUp() }
                is PurchaseState.LoadingState -> navigationHolder.navController.apply {
                    // Navigates only when the current destination id differs from
                    // appbar_component_loading; a null current destination also navigates.
                    if(currentDestination?.id != R.id.appbar_component_loading)
                            navigate(R.id.inapp_purchase_loading_fragment)
                }
                is PurchaseState.Success -> navigationHolder.navController.apply {
                    // The purchase carried by the state is handed to the success destination under
                    // the PURCHASE key.
                    if(currentDestination?.id != R.id.appbar_component_success) {
                        navigate(
                            R.id.inapp_purchase_success,
                            bundleOf("PURCHASE" to it.purchase)
                        )
                    }
                }
                is PurchaseState.ErrorState -> navigationHolder.navController.apply {
                    if(currentDestination?.id != R.id.appbar_component_error) {
                        // The slug read from the launching intent is passed on under the same
                        // VIDEO_SLUG key.
                        navigate(
                            R.id.inapp_purchase_failure,
                            bundleOf("VIDEO_SLUG" to videoSlug)
                        )
                    }
                }
            }
        }, 7))

        viewModel.resource.events.observe(
            this,
            ValueObserver(1, IgnoreThrowableFunction as (Any) -> Unit)
        )

        viewModel.resource.loaders.observe(
            this,
            LoadingObserver(1, IgnoreLoaderFunction)
        )
    }

    /**
     * Lays the content out behind the system bars
     */
    private fun enterFullscreen() {
        // Only layout flags are set, so the status and navigation bars stay visible while content
        // draws beneath them; the fragments add inset padding to make up for this.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
