/*
 * Inflates the match results placeholder layout directly into this frame; it holds no state and
 * handles no clicks.
 */
package com.jalleria.home.calendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jalleria.home.R

class MatchResultsListItemPlaceholderView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    init {
        View.inflate(context, R.layout.match_results_list_item_placholder, this)
    }
}
