/*
 * Draws a pitch image with two horizontal lines of columns, home on the left and away on the
 * right, all positioned by one ConstraintSet built in init. Setting data rebuilds both lines
 * through createRows: LeftLineAdder adds the columns, and LineRowBinder fills each one with player
 * views via RightLineAdder and PlayerBinder, which use the injected mapper and copy
 * playerClickListener. Screen orientation decides what the chain spans, and offset cross-fades the
 * two lines.
 */
package lineup.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.icons.PeltaVioLineupsFieldUi
import app.lineup2.LineupMapper
import app.stats2.PlayerClickListener
import app.ui.dpToPx
import app.ui.dpToPxInt
import com.jalleria.peltavio.R
import android.content.res.Configuration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import views.createRows

class LineupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, when PlayerBinder maps a player.
     */
    internal val mapper: LineupMapper by inject()

    private val leftLine = LinearLayout(context).apply {
        this@apply.id = R.id.left_line
        this@apply.orientation = LinearLayout.HORIZONTAL
        this@apply.clipChildren = false
        this@apply.clipToPadding = false
    }

    /**
     * Builds a new column on every read, so each call returns a distinct view.
     */
    internal val line: LinearLayout
        get() = LinearLayout(context).apply {
            this@apply.orientation = LinearLayout.VERTICAL
            this@apply.gravity = Gravity.CENTER
            this@apply.clipChildren = false
            this@apply.clipToPadding = false
        }

    /**
     * Cross-fades the sides with no clamping: 0 shows only the left line, 1 only the right, and
     * 0.25 gives the right 0.25 alpha and the left 0.75.
     */
    var offset: Float = 0f
        set(value) {
            field = value
            rightLine.alpha = field
            leftLine.alpha = 1 - field
        }

    private val rightLine = LinearLayout(context).apply {
        this@apply.id = R.id.right_line
        this@apply.orientation = LinearLayout.HORIZONTAL
        this@apply.clipChildren = false
        this@apply.clipToPadding = false
    }

    /**
     * Also builds a new view on every read, with its number badge tinted.
     */
    internal val playerView: LineupPlayerView
        get() = LineupPlayerView(context).also {
            it.setPlayerNumberBkg(ColorStateList.valueOf(context.dpToPxInt(R.color.juve_black)))
        }

    var data: PeltaVioLineupsFieldUi? = null
        set(value) {
            // Assigning an equal value skips the rebuild.
            if (field != value) {
                field = value
                // A missing lineup clears both lines
                val homePlayers = value?.homePlayers.orEmpty()
                leftLine.createRows(
                    homePlayers.size,
                    LeftLineAdder(this),
                    LineRowBinder(homePlayers, this),
                )
                val awayPlayers = field?.awayPlayers.orEmpty()
                // The away side also uses LeftLineAdder, so both lines build their columns the
                // same way.
                rightLine.createRows(
                    awayPlayers.size,
                    LeftLineAdder(this),
                    LineRowBinder(awayPlayers, this),
                )
            }
        }

    /**
     * PlayerBinder copies this into each player view while binding, so a later change reaches only
     * views bound after it.
     */
    var playerClickListener: PlayerClickListener? = null

    init {
        val fieldImageView = ImageView(getContext()).apply {
            id = R.id.scrim
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.ic_lineup_field_vertical)
        }
        val constraintSet: ConstraintSet = ConstraintSet().also { it.clone(this) }
        clipChildren = false
        clipToPadding = false
        addView(fieldImageView, 0, 0)
        constraintSet.constrainWidth(fieldImageView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(fieldImageView.id, ConstraintSet.WRAP_CONTENT)
        // Sides 3, 6 and 7 are top, start and end, and 0 is the parent, so the field image is
        // pinned to the parent's top and both sides.
        constraintSet.connect(fieldImageView.id, 3, 0, 3)
        constraintSet.connect(fieldImageView.id, 6, 0, 6)
        constraintSet.connect(fieldImageView.id, 7, 0, 7)
        removeView(leftLine)
        removeView(rightLine)
        addView(leftLine, 0, 0)
        addView(rightLine, 0, 0)
        // Outside portrait the chain spans the parent from left to right, so the two lines split
        // the whole width evenly.
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            constraintSet.createHorizontalChain(
                0, ConstraintSet.LEFT,
                0, ConstraintSet.RIGHT,
                intArrayOf(
                    leftLine.id,
                    rightLine.id,
                ),
                floatArrayOf(
                    -1f,
                    -1f,
                ),
                ConstraintSet.CHAIN_SPREAD,
            )
        } else {
            // In portrait the chain runs between the field image's edges, and negative paddings
            // push line content past its own bounds, which shows only because clipping is off.
            leftLine.setPadding(context.dpToPx(30).toInt(), 0, -context.dpToPx(210).toInt(), 0)
            rightLine.setPadding(-context.dpToPx(120).toInt(), 0, 0, 0)
            constraintSet.createHorizontalChain(
                fieldImageView.id, ConstraintSet.LEFT,
                fieldImageView.id, ConstraintSet.RIGHT,
                intArrayOf(
                    leftLine.id,
                    rightLine.id,
                ),
                floatArrayOf(
                    -1f,
                    -1f,
                ),
                ConstraintSet.CHAIN_SPREAD,
            )
        }
        // Size 0 means match constraint: each line takes its chain share of the width and the full
        // height between parent top and bottom (sides 3 and 4).
        constraintSet.constrainWidth(leftLine.id, 0)
        constraintSet.constrainHeight(leftLine.id, 0)
        constraintSet.connect(leftLine.id, 3, 0, 3)
        constraintSet.connect(leftLine.id, 4, 0, 4)
        constraintSet.constrainWidth(rightLine.id, 0)
        constraintSet.constrainHeight(rightLine.id, 0)
        constraintSet.connect(rightLine.id, 3, 0, 3)
        constraintSet.connect(rightLine.id, 4, 0, 4)
        // None of the constraints above take effect until the set is applied here.
        constraintSet.applyTo(this)
    }
}
