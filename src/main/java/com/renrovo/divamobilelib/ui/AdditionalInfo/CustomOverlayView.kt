/*
 * Shows a pager of menu pages in an overlay and keeps which pages exist in step with fullscreen
 * state, device type, orientation, tablet overlay state and menu data. Once the modules provider
 * is set, it finds the pager, builds its adapter and subscribes to menu, activity, UI and API
 * state streams, several of which funnel into updateForConfiguration. That method picks either the
 * full menu list or an empty one for applyMenuItems. The selected index flows both ways: the menu
 * service moves the pager, and page swipes write back through a weakly held listener.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.MenuItem
import com.renrovo.divamobilelib.ui.ModularConstraintLayout
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class CustomOverlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ModularConstraintLayout(context, attrs, defStyleAttr) {
    var viewPager: ViewPager? = null
    private var pagerAdapter: MenuPagerAdapter? = null
    private var pageChangeListener: OverlayPageChangeListener? = null
    private var stateJob: Job? = null

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        viewPager = findViewById(R.id.custom_overlay_view_pager)
        // With no child fragment manager the adapter stays null, so the pager gets no adapter and
        // later setItems calls do nothing.
        pagerAdapter = modulesProvider.activityService.childFragmentManager?.let {
            MenuPagerAdapter(modulesProvider, it)
        }
        viewPager?.adapter = pagerAdapter

        modulesProvider.menuService.indexSelectedChange
                .subscribeToUIThread { index ->
                    index?.takeIf { viewPager != null }?.let {
                        viewPager?.currentItem = index
                    }
                }
                .let { addDisposable(it) }
        modulesProvider.menuService.itemsChange
                .subscribeToUIThread {
                    updateForConfiguration(resources.configuration)
                }
                .let { addDisposable(it) }

        modulesProvider.activityService.onConfigurationChanged
                .subscribeToUIThread {
                    updateForConfiguration(it)
                }
                .let { addDisposable(it) }

        // Clear the pages while the activity is stopped
        modulesProvider.activityService.onStop
                .subscribeToUIThread {
                    applyMenuItems(emptyList())
                }
                .let { addDisposable(it) }

        modulesProvider.activityService.onStart
                .subscribeToUIThread {
                    updateForConfiguration(resources.configuration)
                }
                .let { addDisposable(it) }

        modulesProvider.uiService.tabletOverlayActiveChange
                .subscribeToUIThread {
                    if (!it) {
                        // Only stops polling here; the page list is rebuilt on the overlay
                        // animation end event.
                        modulesProvider.customOverlayService.stopPollingTimer()
                    }
                }
                .let { addDisposable(it) }

        modulesProvider.uiService.tabletOverlayAnimationEnd
                .subscribeToUIThread {
                    updateForConfiguration(context.resources.configuration)
                }
                .let { addDisposable(it) }

        modulesProvider.uiService.playerSizeChange
                .subscribeToUIThread {
                }
                .let { addDisposable(it) }

        // Re-evaluate the visible pages whenever the API state changes
        stateJob?.cancel()
        stateJob = modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.fragment.api.controller.stateFlow.collect {
                updateForConfiguration(resources.configuration)
            }
        }

        // The weak reference keeps the listener, which the pager holds, from keeping this view
        // alive.
        pageChangeListener = OverlayPageChangeListener(WeakReference(this)).also {
            viewPager?.addOnPageChangeListener(it)
        }
    }

    /**
     * Listener and adapter are released before the pager's adapter is cleared, and the parent's
     * disposables are released last.
     */
    override fun clearDisposables() {
        stateJob?.cancel()
        stateJob = null
        pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = null
        pagerAdapter?.refresh()
        pagerAdapter = null
        viewPager?.clearOnPageChangeListeners()
        viewPager?.adapter = null
        viewPager = null
        super.clearDisposables()
    }

    fun applyMenuItems(items: List<MenuItem>) {
        // The selected index is read before the items change and falls back to page 0 when no
        // provider or menu service is available.
        val index = modulesProvider?.menuService?.indexSelected ?: 0
        // A new list is passed so the adapter does not share the caller's list.
        pagerAdapter?.setItems(ArrayList<MenuItem>(items))
        if (viewPager == null || index != viewPager?.currentItem) {
            viewPager?.currentItem = index
        }
    }

    fun updateForConfiguration(configuration: Configuration) {

        // True only when playerSize reports not fullscreen; a null anywhere in the chain leaves it
        // null and falls through to the later branches.
        val isFullScreenOff = modulesProvider?.uiService?.playerSize?.isFullscreen?.not()

        // For example, a phone in landscape gets no pages, a phone in portrait gets all menu
        // items, and a tablet gets them only while its overlay is active.
        when {
            isFullScreenOff == true -> applyMenuItems(emptyList())
            DeviceUtils.isPhone(modulesProvider?.activityService?.activity) -> {
                when (configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> applyMenuItems(modulesProvider?.menuService?.items ?: emptyList())
                    else -> applyMenuItems(emptyList())
                }
            }
            modulesProvider?.uiService?.tabletOverlayActive == true -> {
                applyMenuItems(modulesProvider?.menuService?.items ?: emptyList())
            }
            else -> applyMenuItems(emptyList())
        }
    }

    class OverlayPageChangeListener(var customOverlayWeakReference: WeakReference<CustomOverlayView>) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // If the view has been collected, the selection is not written back.
            customOverlayWeakReference.get()?.modulesProvider?.menuService?.indexSelected = position
        }
    }
}
