package listeners

import android.view.View
import app.telemetry.CalendarSettings
import com.jalleria.coremedia.sponsor.SponsorView
import model.SponsorUI

/** Clicks that open an item's link (an R8 lambda group); [kind] selects the action run on [target] with [item]. */
class OpenArticleClickListener(private val kind: Int, private val item: Any?, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // a sponsor's showcase: its link in the app's custom tab
            0 -> (target as SponsorView).getKoin().get<CalendarSettings>().open((item as SponsorUI).link!!)
        }
    }
}
