package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet

/**
 * The additional-info panel's header (AdditionalInfoBinding's headerTitle): the player's common header (title,
 * subtitle, highlights badge) under the name the panel's binding gives it.
 */
class HeaderTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonHeaderView(context, attrs, defStyleAttr)
