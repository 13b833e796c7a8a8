/*
 * Renders one row of a standings table by inflating the row layout into this LinearLayout and
 * collecting its nine child views into a MatchInfoBinding, then copying a StandingsUi's values
 * into those views whenever item is assigned. The binding must be complete in init before item is
 * set, because the setter reads it. Rows flagged isJuventusTeam get a bold font on the name and
 * points texts, and every other row gets a light one.
 */
package com.jalleria.coreuimatchcenter.standings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.jalleria.coreuimatchcenter.R
import app.peltavio.binding2.MatchInfoBinding
import images.loadImage
import app.standings.StandingsUi

class StandingsListItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * Filled once in init, where requireView throws if the layout lacks any of the ids, so a
     * missing view fails at construction rather than on the first bind.
     */
    private val binding: MatchInfoBinding

    init {
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, which is why requireView searches this.
        LayoutInflater.from(context).inflate(R.layout.list_item_view_standings, this)
        binding = MatchInfoBinding(
                this,
                requireView<TextView>(R.id.standings_draw),
                requireView<ImageView>(R.id.standings_logo),
                requireView<TextView>(R.id.standings_lose),
                requireView<TextView>(R.id.standings_team_value),
                requireView<TextView>(R.id.standings_played),
                requireView<TextView>(R.id.standings_points),
                requireView<TextView>(R.id.standings_rank_value),
                requireView<TextView>(R.id.standings_win))
    }

    /**
     * Assigning null only stores it and leaves the views showing the previous row's values.
     */
    var item: StandingsUi? = null
        set(value) {
            field = value
            if (value != null) {
                binding.thirdView.text = value.rank
                // rankColor is a color resource id and is resolved against the current context on
                // each bind.
                binding.thirdView.setTextColor(ContextCompat.getColor(context, value.rankColor))

                binding.iconView.loadImage(value.logo, R.drawable.country_placeholder)
                binding.valueView.text = value.name
                binding.secondView.text = value.points
                binding.firstView.text = value.played
                binding.subtitleView.text = value.lose
                binding.titleView.text = value.draw
                binding.footerView.text = value.win

                // Both branches pick a font, so a reused row never keeps the bold face from an
                // earlier team row.
                val font = if (value.isJuventusTeam)
                    R.font.jose_bold
                else
                    R.font.jose_light

                with(ResourcesCompat.getFont(context, font)) {
                    binding.valueView.typeface = this
                    binding.secondView.typeface = this
                }
            }
        }

    // Looks up a child view of the inflated layout, failing with the resource name when it is missing.
    private fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

}
