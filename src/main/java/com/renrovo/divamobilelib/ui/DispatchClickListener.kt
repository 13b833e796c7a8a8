package com.renrovo.divamobilelib.ui

import android.view.View
import android.widget.ImageView
import helpers.ArgsHelper
import com.google.android.gms.internal.pal.C_2
import com.google.android.gms.internal.pal.J_2
import app.deeplink2.VideoPlayerControls
import app.defaults.StreamingType
import app.livedata.FragmentUtils
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.presenter.ClosableHost
import com.jalleria.home.settings.SettingsFragment

/**
 * kind picks the handler and fixes the types of target and payload; a mismatched pair throws
 * ClassCastException on click.
 */
class DispatchClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
        }
    }
}
