package ext

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.config2.SponsorEntity
import com.bumptech.glide.Glide
import extensions.applyInsetsPadding

/** Observes [event] for the fragment's view lifetime; null values are not handed on. */
fun <T> observeEvent(event: LiveData<T>, fragment: Fragment, block: (T) -> Unit) {
    event.observe(fragment.viewLifecycleOwner) { value -> if (value != null) block(value) }
}

/** Pads [view] by the system bars' insets on top of its own padding (the drawer under the status bar). */
fun applyWindowInsets(view: View) {
    view.applyInsetsPadding { v, insets, padding ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(padding.left + bars.left, padding.top + bars.top, padding.right + bars.right, padding.bottom + bars.bottom)
        insets
    }
}

/** Shows a config sponsor's logo (hidden without one); a tap hands its link to [onClick]. */
fun bindSponsor(view: ImageView, sponsor: SponsorEntity?, onClick: (String) -> Unit) {
    view.visibility = if (sponsor != null) View.VISIBLE else View.GONE
    if (sponsor == null) return
    Glide.with(view).load(sponsor.imageUrl).into(view)
    view.setOnClickListener { onClick(sponsor.link) }
    view.contentDescription = sponsor.contentDescription
    // An invalid colour leaves the logo untinted
    runCatching { sponsor.hexColor?.let { Color.parseColor(it) } }.getOrNull()?.let { view.setColorFilter(it) }
}
