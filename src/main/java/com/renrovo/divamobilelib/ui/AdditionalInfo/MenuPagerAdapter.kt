/*
 * Builds one page fragment per menu item for a ViewPager and tells the fragments which page is
 * active. getItem picks the fragment kind from the item's type and passes along the service
 * locator and, in most cases, the page position. setPrimaryItem moves the active flag from the
 * previous fragment to the new one, using selectedPosition to ignore repeats. setItems replaces
 * the list and notifies the pager, and getItemPosition reports no existing page as keeping its
 * place.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.renrovo.divamobilelib.services.MenuItem
import com.renrovo.divamobilelib.services.MenuItemType
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.FragmentPagerAdapterBase
import com.renrovo.divamobilelib.utils.ServiceLocator

import app.logging4.AppLogger

internal class MenuPagerAdapter(private var modulesProvider: ServiceLocator, fm: FragmentManager) : FragmentPagerAdapterBase(fm) {
        private var items: List<MenuItem> = emptyList()
        private val menuService = modulesProvider.menuService
        private var currentFragment: CommentaryContract? = null
        /**
         * -1 means no page is chosen yet, so the next setPrimaryItem always activates its
         * fragment; resetSelection puts it back to -1.
         */
        private var selectedPosition = -1

    // disable fragment restoration
    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItemPosition(obj: Any): Int {
        // Tells the ViewPager, on every notifyDataSetChanged, that no existing page keeps its
        // place.
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
            return this.items.size
        }

        override fun getItem(position: Int): Fragment {
            val activity = modulesProvider.activityService.activity
            // Indexes menuService.items, not the list given to setItems that getCount counts.
            val menuItem = menuService.items[position]
            val c = modulesProvider.configuration.settings
            AppLogger.logDebug("Loading fragment $position of type ${menuItem.type}")
            // Holds the result of DeviceUtils.getHighlightColor, or 0 when there is no activity;
            // it is passed on to each VideoListFragment.
            val videoList = if (activity != null) {
                DeviceUtils.getHighlightColor(activity, menuItem.videoList, c, modulesProvider.stringResolverService)
            } else {
                0
            }
            return when(menuItem.type) {
                MenuItemType.DATA_OVERLAY, MenuItemType.CUSTOM_OVERLAY -> WebViewFragment.FACTORY.create(modulesProvider, position)
                MenuItemType.VIDEO_LIST ->  VideoListFragment.create(ListType.VIDEOLIST, modulesProvider, menuItem.videoList, videoList, position)
                MenuItemType.EOP -> VideoListFragment.create(ListType.EOP, modulesProvider, menuItem.videoList, videoList, position)
                MenuItemType.ECOMMERCE -> EcommerceFragment.FACTORY.newInstance(modulesProvider, position)
                MenuItemType.UPNEXT -> VideoListFragment.create(ListType.UPNEXT, modulesProvider, null, videoList, position)
                MenuItemType.RELATED ->  VideoListFragment.create(ListType.RELATED, modulesProvider, null, videoList, position)
                MenuItemType.HIGHLIGHTS -> VideoListFragment.create(ListType.HIGHLIGHTS, modulesProvider, null, videoList, position)
                // The only case created without a position.
                MenuItemType.COMMENTARY_OVERLAY -> CommentaryFragment.newInstance(modulesProvider)
                // PLUGGED items must carry a plugin, or the !! throws.
                MenuItemType.PLUGGED -> PluginFragment.FACTORY.newInstance(modulesProvider, menuItem.plugin!!, position)
                MenuItemType.MULTISTREAM -> VideoListFragment.create(ListType.MULTISTREAM, modulesProvider, menuItem.videoList, videoList, position)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            // Pages that do not implement CommentaryContract are ignored and leave the selection
            // unchanged.
            val frag = obj as? CommentaryContract ?: return
            // ViewPager can call this again for the page that is already primary; returning here
            // keeps setActive(true) from firing a second time.
            if (selectedPosition == position) return

            selectedPosition = position
            // The old page is deactivated first, so its onHidden runs before the new page's
            // onShown.
            currentFragment?.setActive(false)
            currentFragment = frag
            frag.setActive(true)
        }

        fun refresh() {
        }

        fun resetSelection() {
            selectedPosition = -1
        }

        fun setItems(items: ArrayList<MenuItem>) {
            // An equal list is skipped unless some item sets needToForce; for example, the same
            // two items with one of them forced still trigger a notify.
            if (this.items != items || items.any { it.needToForce }) {
                this.items = items
                try {
                    notifyDataSetChanged()
                } catch (ex: Exception) {
                }
            }
        }
    }
