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
import app.ui.getColorCompat
import com.jalleria.peltavio.R
import display.isPortrait
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import views.bindChildViews

class LineupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    internal val mapper: LineupMapper by inject()

    private val leftLine = LinearLayout(context).apply {
        this@apply.id = 2131428143
        this@apply.orientation = LinearLayout.HORIZONTAL
        this@apply.clipChildren = false
        this@apply.clipToPadding = false
    }

    internal val line: LinearLayout
        get() = LinearLayout(context).apply {
            this@apply.orientation = LinearLayout.VERTICAL
            this@apply.gravity = Gravity.CENTER
            this@apply.clipChildren = false
            this@apply.clipToPadding = false
        }

    /**
     * The initializer writes the field directly, so both lines stay fully opaque until offset is
     * first assigned.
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

    internal val playerView: LineupPlayerView
        get() = LineupPlayerView(context).also {
            it.setPlayerNumberBkg(ColorStateList.valueOf(context.getColorCompat(com.jalleria.shared.res.R.color.juve_black)))
        }

    var data: PeltaVioLineupsFieldUi? = null
        set(value) {
            // An equal value skips rebinding, so reassigning the same lineup keeps the existing
            // child views.
            if (field != value) {
                field = value
                // A missing lineup clears both lines
                val homePlayers = value?.homePlayers.orEmpty()
                bindChildViews(
                    leftLine,
                    homePlayers.size,
                    LeftLineAdder(this),
                    LineRowBinder(homePlayers, this),
                )
                // field already equals value here.
                val awayPlayers = field?.awayPlayers.orEmpty()
                bindChildViews(
                    rightLine,
                    awayPlayers.size,
                    LeftLineAdder(this),
                    LineRowBinder(awayPlayers, this),
                )
            }
        }

    var playerClickListener: PlayerClickListener? = null

    init {
        val fieldImageView = ImageView(getContext()).apply {
            id = 2131427518
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.ic_lineup_field_vertical)
        }
        val constraintSet: ConstraintSet = ConstraintSet().also { it.h(this) }
        // With clipping off, player views may draw outside this layout's bounds.
        clipChildren = false
        clipToPadding = false
        addView(fieldImageView, 0, 0)
        constraintSet.l(fieldImageView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.k(fieldImageView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.i(fieldImageView.id, 3, 0, 3)
        constraintSet.i(fieldImageView.id, 6, 0, 6)
        constraintSet.i(fieldImageView.id, 7, 0, 7)
        // Removing first keeps addView from failing if a line already has this parent. The right
        // line is added after the left one, so it draws on top.
        removeView(leftLine)
        removeView(rightLine)
        addView(leftLine, 0, 0)
        addView(rightLine, 0, 0)
        if (!context.isPortrait()) {
            constraintSet.n(
                0,
                0,
                intArrayOf(
                    leftLine.id,
                    rightLine.id,
                ),
                floatArrayOf(
                    -1f,
                    -1f,
                ),
            )
        } else {
            // In portrait, negative padding lets the lines overrun their bounds. The left line
            // gets 30 dp on the left and -210 dp on the right. The right line gets -120 dp on the
            // left.
            leftLine.setPadding(context.dpToPx(30).toInt(), 0, -context.dpToPx(210).toInt(), 0)
            rightLine.setPadding(-context.dpToPx(120).toInt(), 0, 0, 0)
            constraintSet.n(
                fieldImageView.id,
                fieldImageView.id,
                intArrayOf(
                    leftLine.id,
                    rightLine.id,
                ),
                floatArrayOf(
                    -1f,
                    -1f,
                ),
            )
        }
        constraintSet.l(leftLine.id, 0)
        constraintSet.k(leftLine.id, 0)
        constraintSet.i(leftLine.id, 3, 0, 3)
        constraintSet.i(leftLine.id, 4, 0, 4)
        constraintSet.l(rightLine.id, 0)
        constraintSet.k(rightLine.id, 0)
        constraintSet.i(rightLine.id, 3, 0, 3)
        constraintSet.i(rightLine.id, 4, 0, 4)
        constraintSet.b(this)
    }
}
