/*
 * Routes each LiveData emission to a small action chosen by the integer kind fixed at
 * construction, casting target to the type that the branch needs. Kinds 0 and 3 to 6 act on a club
 * activity, a menu view model, a radio service, a search fragment or a player details fragment.
 * Kind 1 ignores the value. Every other kind treats target as a function and calls it with the
 * value.
 */
package app.dispatch3

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import account2.AccountEntity
import app.club.PlayerSelectionFragment
import app.menu.MenuViewModel as ItemImageViewModel
import menutype.ClickedItem
import app.deeplink.DeeplinkItem
import app.deeplink.OpenClubApp
import app.deeplink2.ContentLink
import app.newsui.SearchFragment
import com.google.android.gms.internal.pal.DateHelpers
import com.jalleria.club.MainClubActivity
import com.jalleria.home.calendar.views.match.CalendarMonthItemView
import com.jalleria.radio.service.RadioService
import com.jalleria.teams.details.PlayerDetailsFragment
import java.util.Date

/**
 * `Observer` che inoltra ogni valore al gestore scelto da [kind], con [target] come destinatario.
 */
public class TaggedObserver(
    public val target: Any,
    public val kind: Int,
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MainClubActivity
                // The value is ignored, and every emission creates and shows a new
                // PlayerSelectionFragment with a null tag.
                PlayerSelectionFragment().show(activity.supportFragmentManager, null)
            }
            1 -> {
                // Il valore ricevuto viene ignorato.
                Unit
            }
            3 -> {
                val viewModel = target as ItemImageViewModel
                val link = value as ContentLink?
                val type = link?.type
                // Only a non-null link whose type is also non-null selects the HOME item. A null
                // value or a null type leaves the selection unchanged.
                if (type != null) {
                    viewModel.selectByTag(ClickedItem.HOME.key)
                }
            }
            4 -> {
                val service = target as RadioService
                val account = value as AccountEntity?
                if (account == null) {
                    // The player is stopped before the service stops itself. A non-null account
                    // leaves both running.
                    service.playerController.stop()
                    service.stopSelf()
                }
            }
            5 -> {
                val fragment = target as SearchFragment
                val item = value as DeeplinkItem
                // Deeplink items other than OpenClubApp are ignored.
                if (item is OpenClubApp) {
                    val deeplinkUrl = item.deeplinkUrl
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(deeplinkUrl))
                        intent.addFlags(0x10000000)
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        val storeIntent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"))
                        fragment.startActivity(storeIntent)
                    }
                }
            }
            6 -> {
                val fragment = target as PlayerDetailsFragment
                val url = value as String
                // The value must be a non-null String, and it is handed unchanged to the
                // fragment's navigator.
                fragment.navigator.open(url)
            }
            else -> {
                // Every kind without its own branch, including 2, ends here. Target must be a
                // one-argument function, and the cast does not check its parameter type.
                val success = target as (Any?) -> Unit
                success(value)
            }
        }
    }
}
