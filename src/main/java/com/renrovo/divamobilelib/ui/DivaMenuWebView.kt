/*
 * Adds no behavior of its own and inherits everything from CustomWebView.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet

class DivaMenuWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomWebView(context, attrs, defStyleAttr)
