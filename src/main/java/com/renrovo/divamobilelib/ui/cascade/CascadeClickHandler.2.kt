// Branches of CascadeClickHandler (the lambda group in CascadeClickHandler.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into CascadeClickHandler.kt when its class does.
package com.renrovo.divamobilelib.ui.cascade
import android.widget.ImageView
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import com.jalleria.home.MainFragment
import com.jalleria.home.settings.SettingsFragment
import helpers.ArgsHelper
import app.navigation4.FlowViewModel
import app.presenter.ViewContract
import app.livedata.isLandscapeLayout
            KIND_ITEM -> (target as CascadeActions).onItemClick(payload as CascadeSection, v)

            else -> {
                val view = target as ImageView
                val fragment = payload as MainFragment
                val offset = MainFragment.INITIAL_INDEX
                // In landscape, settings open as a dialog tagged "settings". Otherwise the flow
                // view model is bound to the host's ViewContract and shows loading.
                if (view.context.isLandscapeLayout())
                    SettingsFragment().show(fragment.m0(), "settings")
                else {
                    val hostFragment = J_2.g(fragment)
                    var flowRegistry = C_2.i(fragment)
                    val scope = flowRegistry.scope
                    val flow: FlowViewModel = scope.get(FlowViewModel::class, null, null)
                    flow.bindViewModel(ArgsHelper.findCallback(hostFragment, ViewContract::class.java) as ViewContract)
                    flow.showLoading()
                }
            }
