/*
 * Shows menu items as pages of a ViewPager and keeps them in step with engine services. bindEngine
 * takes the services from the engine, installs a CustomOverlayAdapter and subscribes to menu, UI
 * and orientation-provider change streams. Most of those events lead to updateForConfiguration,
 * which picks either the menu items or an empty list and passes it to updateItems. updateItems
 * fills the adapter and moves the pager to the menu's selected index, while PageChangeListener
 * reports swipes back to the menu service. release removes the listeners and observers, clears the
 * adapter and drops the service references.
 */
package com.renrovo.divaandroidlib.ui.AdditionalInfo

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.renrovo.divaandroidlib.DeviceUtils
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.R
import com.renrovo.divaandroidlib.services.AnalyticsService
import com.renrovo.divaandroidlib.services.CustomOverlayService
import com.renrovo.divaandroidlib.services.MenuItem
import com.renrovo.divaandroidlib.services.MenuService
import com.renrovo.divaandroidlib.services.OrientationProvider
import com.renrovo.divaandroidlib.services.UiService
import com.renrovo.divaandroidlib.ui.DivaView
import com.renrovo.divaandroidlib.ui.adapters.CustomOverlayAdapter
import java.lang.ref.WeakReference

open class CustomOverlayView : DivaView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var viewPager: ViewPager? = null

    var uiService: UiService? = null
    var activityService : OrientationProvider? = null
    var customOverlayService: CustomOverlayService? = null
    var menuService: MenuService? = null

    /**
     * Set only in bindEngine, so reading it before bindEngine has run throws.
     */
    lateinit var analytics: AnalyticsService

    private var pageChangeListener: PageChangeListener? = null
    private var adapter: CustomOverlayAdapter? = null

    override fun release() {
        // This listener is removed before viewPager is set to null, because afterwards the pager
        // can no longer be reached.
        pageChangeListener?.let {
            viewPager?.removeOnPageChangeListener(it)
        }
        pageChangeListener = null
        adapter?.release()
        adapter = null
        viewPager?.clearOnPageChangeListeners()
        viewPager?.adapter = null
        viewPager = null

        menuService?.run {
            selectedIndexChange()?.removeObserver(this@CustomOverlayView)
            itemsChange()?.removeObserver(this@CustomOverlayView)
        }
        menuService = null

        uiService?.run {
            positionChange()?.removeObserver(this@CustomOverlayView)
            overlayEnabledChange()?.removeObserver(this@CustomOverlayView)
            layoutChange()?.removeObserver(this@CustomOverlayView)
            screenModeChange()?.removeObserver(this@CustomOverlayView)
        }
        uiService = null

        activityService?.configurationChange()?.removeObserver(this)
        activityService = null

        customOverlayService = null

        super.release()
    }

    /**
     * Holds the view weakly, so a pager that still has this listener does not keep the view alive.
     * Once the view is collected, page selections are ignored.
     */
    class PageChangeListener(var customOverlayWeakReference: WeakReference<CustomOverlayView>) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            customOverlayWeakReference.get()?.menuService?.selectPage(position)
        }
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        viewPager = findViewById(R.id.viewPager)
        uiService = divaEngine.uiService()
        activityService = divaEngine.orientationProvider()
        customOverlayService = divaEngine.customOverlayService()
        menuService = divaEngine.menuService()
        analytics = divaEngine.analyticsService()

        // If any service, the pager or the fragment manager is missing, binding stops here. The
        // fields stay assigned, but no adapter and no observers are installed.
        val uiService = this.uiService ?: return
        val overlayService = this.customOverlayService ?: return
        val activityService = this.activityService ?: return
        val menuService = this.menuService ?: return
        val viewPager = this.viewPager ?: return
        val fragmentManager = activityService.fragmentManager() ?: return

        adapter = CustomOverlayAdapter(divaEngine, fragmentManager)
        viewPager.adapter = adapter

        // A null index leaves the current page unchanged.
        menuService.selectedIndexChange().observe(this) {
            if (it != null) {
                viewPager.setCurrentItem(it)
            }
        }

        menuService.itemsChange().observe(this) {
            updateForConfiguration(resources.configuration)
        }
        disposables += activityService.configurationChange().observe(this) {
            updateForConfiguration(resources.configuration)
        }
        // Any picture-in-picture change empties the pager, whatever the new mode is.
        disposables += activityService.pictureInPictureModeChange().observe(this) {
            updateItems(listOf())
        }
        disposables += activityService.multiWindowModeChange().observe(this) {
            updateForConfiguration(resources.configuration)
        }

        uiService.overlayEnabledChange().observe(this) {
            // Only an explicit false closes the overlay. A null value is ignored.
            if (it == false)
                overlayService.close()
        }
        uiService.layoutChange().observe(this) {
            updateForConfiguration(context.resources.configuration)
        }

        uiService.screenModeChange().observe(this) {
        }

        pageChangeListener = PageChangeListener(WeakReference(this))
        viewPager.addOnPageChangeListener(pageChangeListener!!)
    }

    fun updateItems(items: List<MenuItem>) {
        menuService?.run {
            // With no selected index, page 0 is used. If menuService is null, the method does
            // nothing.
            val selectedIndex = selectedIndex() ?: 0
            adapter?.items = ArrayList(items)
            // Sets the page only when it differs from the current one, so an unchanged index does
            // not start another page change that PageChangeListener would send back to the menu
            // service.
            if (viewPager == null || selectedIndex != viewPager?.currentItem) viewPager?.currentItem = selectedIndex
        }
    }

    fun updateForConfiguration(configuration: Configuration) {
        // Without an activity, the displayed items are left as they are.
        val activity = activityService?.activity() ?: return
        val uiService = this.uiService

        // A known windowed screen mode hides all items; otherwise the device type decides
        when(uiService?.screenMode()?.isFullscreen()) {
            false -> updateItems(listOf())
            else -> {
                // On tablets, items show only in portrait. For example, a landscape tablet in
                // fullscreen mode gets an empty list.
                if (DeviceUtils.isTablet(activity)) {
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                        updateItems(menuService?.items() ?: listOf())
                    else
                        updateItems(listOf())
                } else {
                    // On phones, the overlay flag decides. An unknown screen mode on a phone with
                    // the overlay enabled still shows all the menu items.
                    if (uiService?.isOverlayEnabled() == true)
                        updateItems(menuService?.items() ?: listOf())
                    else
                        updateItems(listOf())
                }
            }
        }
    }
}
