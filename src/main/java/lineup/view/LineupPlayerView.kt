/*
 * Shows one player as a shirt-number badge plus an optional icon strip, inflated into this
 * horizontal layout. Assigning player pushes its shirt and icons into the views, while the click
 * handler reads player and playerClickListener only at tap time, so the two can be set in any
 * order.
 */
package lineup.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.peltavio.binding.LineupsPlayerBinding
import app.stats2.PlayerClickListener
import com.jalleria.peltavio.R
import lineup.ui.PlayerUi

class LineupPlayerView @JvmOverloads constructor(
    context: Context,
) : LinearLayout(context) {

    private val binding: LineupsPlayerBinding

    init {
        // Inflated without attaching and then added by hand, so the layout's root becomes a child
        // of this view.
        val root = LayoutInflater.from(context).inflate(R.layout.lineups_player, this, false) as LinearLayout
        addView(root)
        binding = LineupsPlayerBinding.bind(root)
        clipChildren = false
        clipToPadding = false
        // A tap opens the player's page through the listener, as a tap on his lineup row does.
        setOnClickListener { player?.let { playerClickListener?.onStatsClicked(it.selfUrl, it.id, it.teamId) } }
    }

    var player: PlayerUi? = null
        set(value) {
            field = value
            // A null player leaves the last shown shirt and icons in place.
            value?.let {
                binding.numberView.title = it.playerShirt
                val icons = it.playerIcons
                // Null and empty icon lists both hide the strip.
                val hasIcons = icons.isNullOrEmpty().not()
                binding.iconsContainer.visibility = if (hasIcons) View.VISIBLE else View.GONE
                binding.iconsContainer.icons = icons
            }
        }

    var playerClickListener: PlayerClickListener? = null

    fun setPlayerNumberBkg(tint: ColorStateList) {
        binding.numberView.backgroundTintList = tint
    }
}
