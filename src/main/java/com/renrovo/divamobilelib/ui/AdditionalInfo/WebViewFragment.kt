/*
 * Hosts a CustomWebView page that shows either a custom overlay or a data overlay track, chosen by
 * the menu item at this fragment's position. create sets the position and the service locator, and
 * onCreateView hands that locator to the web view. Each time the page becomes visible, onShown
 * first detaches any loaded track. It then either hands the fragment to customOverlayService or
 * loads the track parsed from the item's navigation link. onHidden detaches the track again.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.viewmodel.CreationExtras

import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.MenuItemType
import com.renrovo.divamobilelib.services.PushEngine.HARItemUtils
import com.renrovo.divamobilelib.ui.CustomWebView
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator

class WebViewFragment: BaseVisibilityFragment() {
    var webView: CustomWebView? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.diva_fragment_additionalinfo_webview, container, false)
        webView = root?.findViewById(R.id.diva_fragment_additionalinfo_webview)
        // The base class clears modulesProvider in onDestroyView, so a view created again
        // afterwards gets no provider.
        modulesProvider?.let { webView?.attachModulesProvider(it) }
        return root!!
    }

    override fun onDestroyView() {
        // Cleared after super, whose onHidden call still detaches the overlay track.
        super.onDestroyView()
        webView = null
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onHidden() {
        webView?.detachOverlayTrack()
    }

    override fun onShown() {
        // Guards direct calls, since visibility changes made before the view existed are replayed
        // from onViewCreated.
        if (view == null) return

        webView?.detachOverlayTrack()

        // A position past the end of the current items makes this a no-op.
        val item = modulesProvider?.menuService?.items?.getOrNull(position)
        if (item == null) return
        if (item.type == MenuItemType.CUSTOM_OVERLAY) {
            webView?.ensureInflated()
            val isPhone = DeviceUtils.isPhone(requireContext())
            (modulesProvider)?.customOverlayService?.webviewFragmentBecomesVisible(position, this, resources.configuration.orientation, isPhone)?:Unit
        } else if (item.type == MenuItemType.DATA_OVERLAY) { // Data Overlay
            val trackName = HARItemUtils.parseTrackName(item.navigationLink)
            // A link with no parseable track name leaves no track loaded.
            if (null != trackName) {
                webView?.loadOverlayTrack(trackName)
            }
        }
    }

    companion object FACTORY {
        @JvmStatic
        fun create(modulesProvider: ServiceLocator, position: Int): WebViewFragment {
            return WebViewFragment().apply {
                // These are plain fields, not arguments, so a fragment that the system recreates
                // has position 0 and no provider.
                this.position = position
                this.modulesProvider = modulesProvider
            }
        }
    }
}
