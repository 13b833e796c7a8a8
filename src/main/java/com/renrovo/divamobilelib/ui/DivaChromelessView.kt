/*
 * Back-aware constraint layout that keeps a private reference to its player view, resolved through
 * findViewInScreen by the player id.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.extensions.findViewInScreen

class DivaChromelessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BackAwareConstraintLayout(context, attrs, defStyleAttr) {

    private val divaPlayerView: CustomExoplayerView by findViewInScreen<CustomExoplayerView>(R.id.player)
}
