/*
 * Sends a view click to one of two handlers chosen by kind, with owner and payload cast to the
 * types that kind expects. Kind 0 forwards the click to the timeline adapter's item-click handler.
 * Any other kind treats owner as a PromoItemAdapter and payload as a PlayerState, then picks a
 * promo link by the clicked view's id.
 */
package com.renrovo.divamobilelib.ui

import android.view.View
import player.PlayerState
import promo.PromoItemAdapter

public class SwitchingClickListener : View.OnClickListener {

    /**
     * Fixed at construction; the casts in onClick throw ClassCastException if owner or payload do
     * not match the kind.
     */
    @JvmField
    val kind: Int
    @JvmField
    val owner: Any
    @JvmField
    val payload: Any

    constructor(kind: Int, owner: Any, payload: Any) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                EnhancedTimelineDetailsView.TimelineAdapter.onItemClick(
                    owner as EnhancedTimelineDetailsView.TimelineAdapter,
                    payload as EnhancedTimelineDetailsView.TimelineAdapter.TimelineItemHolder,
                    v
                )
            }
            else -> {
                val self = owner as PromoItemAdapter
                val item = payload as PlayerState
                // Unlisted ids do nothing, and a missing link becomes an empty URL. The first two
                // ids pair each button link with its own title.
                when (v.id) {
                    2131428050 -> {
                        val url = item.promo.firstButtonLink?.url ?: ""
                        val text = item.title
                        self.linkClickListener.trackAndOpen(url, title = text)
                    }
                    2131428659 -> {
                        val url = item.promo.secondButtonLink?.url ?: ""
                        val text = item.secondTitle
                        self.linkClickListener.trackAndOpen(url, title = text)
                    }
                    2131428379 -> {
                        // Unlike the buttons, this opens the default link with the analytics label
                        // and a true flag.
                        self.linkClickListener.open(
                            item.promo.defaultLink?.url ?: "",
                            item.analyticsLabel,
                            true
                        )
                    }
                }
            }
        }
    }
}
