package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.view.View
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi

/**
 * kind selects the casts: 0 is a video list, 1 is a news pair and anything else is a video pair.
 */
class ListClickListener(kind: Int, target: Any, payload: Any) : View.OnClickListener {
    private val kind = kind
    private val target = target
    private val payload = payload


    override fun onClick(v: View) {
        when (kind) {
        }
    }
}
