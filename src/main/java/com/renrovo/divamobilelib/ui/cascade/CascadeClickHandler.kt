package com.renrovo.divamobilelib.ui.cascade

import android.view.View
import android.widget.ImageView
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.R
import com.jalleria.home.MainFragment
import com.jalleria.home.settings.SettingsFragment
import app.feed.mapper.StateListener
import helpers.ArgsHelper
import app.navigation4.FlowViewModel
import app.news.ui.VideoNewsUi
import app.presenter.ViewContract
import app.livedata.isLandscapeLayout
import org.koin.android.ext.android.getKoin

/**
 * Click listener that dispatches by a `kind` tag to the cascade item, news item or settings header handling.
 */
class CascadeClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than KIND_ITEM or KIND_NEWS falls through to the settings branch. target
        // and payload must have the types that kind expects, or the casts throw
        // ClassCastException.
        when (kind) {
            KIND_NEWS -> {
                val listener = target as StateListener
                val item = payload as VideoNewsUi
                when (v.id) {
                    R.id.menu_item_share -> listener.onStarted(item.entity)
                    // Passes the inverted favourite state, so each tap toggles the pin.
                    R.id.imageViewPinnedNews -> listener.onChanged(item.entity, !item.isFavorite)
                    else -> listener.onStopped(item.entity)
                }
            }

            else -> {
                val view = target as ImageView
                val fragment = payload as MainFragment
                val offset = MainFragment.INITIAL_INDEX
                // In landscape, settings open as a dialog tagged "settings". Otherwise the host's
                // navigator (ViewContract, from Koin) is attached to the host's flow view model and
                // opens them.
                if (view.context.isLandscapeLayout())
                    SettingsFragment().show(fragment.childFragmentManager, "settings")
                else {
                    val hostFragment = NavHostLookup.navHostFragment(fragment)
                    var flowRegistry = fragment.getKoin()
                    val navigator: ViewContract = flowRegistry.get()
                    navigator.attach(ArgsHelper.find(hostFragment, FlowViewModel::class.java))
                    navigator.showLoading()
                }
            }
        }
    }

    private companion object { const val KIND_ITEM = 0; const val KIND_NEWS = 1 }
}
