/*
 * Click listener that, whatever its kind, treats target as an ImageView and payload as a
 * SettingsFragment. In a landscape layout it dismisses the fragment. On a tablet it pauses the
 * fragment's player controls. Otherwise it takes the ClosableHost from Koin, attaches the
 * FlowViewModel found from the fragment's nav host, and closes it. In every case it finally pauses
 * the player controls of the settings view model.
 */
package com.renrovo.divamobilelib.ui

import android.view.View
import android.widget.ImageView
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.NavHostLookup
import app.deeplink2.VideoPlayerControls
import app.defaults.StreamingType
import app.livedata.FragmentUtils
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.presenter.ClosableHost
import com.jalleria.home.settings.SettingsFragment
import org.koin.android.ext.android.getKoin

class DispatchClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The when has only an else branch, so every kind value takes this path.
        when (kind) {
            else -> {
                // Both casts throw ClassCastException if target or payload is of another type.
                val it = target as ImageView
                val settingsFragment = payload as SettingsFragment
                // The landscape and tablet checks are independent, so a landscape tablet layout
                // both dismisses and pauses.
                if (FragmentUtils.isLandscapeLayout(it.context)) {
                    settingsFragment.dismiss()
                }
                if (FragmentUtils.isTabletLayout(it.context)) {
                    (settingsFragment.playerControls.value as VideoPlayerControls).pause()
                } else {
                    // The FlowViewModel is attached to the Koin instance before close is called on
                    // that same instance.
                    val navHost = NavHostLookup.navHostFragment(settingsFragment)
                    (settingsFragment.getKoin().get(ClosableHost::class, null, null) as BaseContentView).let { view2 ->
                        view2.attach(ArgsHelper.find(navHost, FlowViewModel::class.java) as FlowViewModel)
                        (view2 as ClosableHost).close()
                    }
                }
                (settingsFragment.settingsViewModel.playerControls.value as VideoPlayerControls).pause()
            }
        }
    }
}
