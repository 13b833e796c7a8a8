/*
 * One View.OnClickListener class dispatches on a type code set at construction and casts the
 * stored target and payload to match. Type 0 opens a sponsor's link through a VIEW intent started
 * from the sponsor view's context. Type 1 forwards a video news item's video to a StateListener,
 * and any other type hands a sponsor entity's link to a callback.
 */
package ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.config2.SponsorEntity
import app.feed.mapper.StateListener
import app.news.ui.VideoNewsUi
import app.res.ResourceHolder
import app.ui.SponsorUi
import com.jalleria.coremedia.sponsor.SponsorView

internal class ClickListener(
    private val type: Int,
    private val target: Any?,
    private val payload: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val sponsorUi = target as SponsorUi
                val sponsorView = payload as SponsorView
                val intent = Intent("android.intent.action.VIEW", Uri.parse(sponsorUi.link))
                val context = sponsorView.context
                ResourceHolder.ActivityLauncher.startActivity(context, intent, null)
            }
            1 -> {
                val newsClickListener = target as StateListener
                val data = payload as VideoNewsUi
                val id = view.id
                val video = data.video
                // The clicked view's id picks the callback. One id triggers onPrimaryClick,
                // another triggers onToggleClick with the negated checked flag, and every other
                // view triggers onItemClick.
                if (id == 2131428704) {
                    newsClickListener.onPrimaryClick(video)
                } else if (id == 2131427463) {
                    newsClickListener.onToggleClick(video, !data.isChecked)
                } else {
                    newsClickListener.onItemClick(video)
                }
            }
            else -> {
                val action = target as (Any?) -> Unit
                val sponsor = payload as SponsorEntity
                action.invoke(sponsor.link)
            }
        }
    }
}
