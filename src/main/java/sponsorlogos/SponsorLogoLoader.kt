package sponsorlogos

import android.view.View
import android.widget.ImageView
import app.config2.SponsorEntity
import com.bumptech.glide.Glide

/** Shows a sponsor's logo in a splash slot; no sponsor hides the slot. */
object SponsorLogoLoader {
    fun load(view: ImageView, sponsor: SponsorEntity?, placeholder: Int?) {
        if (sponsor == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.contentDescription = sponsor.contentDescription ?: sponsor.text
        val request = Glide.with(view).load(sponsor.imageUrl)
        (if (placeholder != null) request.placeholder(placeholder) else request).into(view)
    }
}
