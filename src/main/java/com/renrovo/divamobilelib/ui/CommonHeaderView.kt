/*
 * Sets up a player header bar from XML attributes. It then keeps the title sizes, highlight badge
 * and backdrop in step with the parent width, the selected highlight and the end-board state. The
 * constructor reads the attributes and calls applyStyles once. initialize must run afterwards to
 * hook the easter egg and start collecting the highlight flow, and clearDisposables drops the
 * listener and view references. Text sizes given in XML win; otherwise onLayout derives them from
 * dimens whenever the parent width changes. The easter egg opens a library info dialog, which can
 * lead to a cached debug panel dialog while debug flags are on.
 */
package com.renrovo.divamobilelib.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.BuildInfo
import com.renrovo.divamobilelib.DivaEngine
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

open class CommonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * All views start null, so the safe calls throughout this class do nothing until a view is
     * assigned.
     */
    internal var titleText: FontTextView? = null
    internal var subTitleText: FontTextView? = null
    internal var highlightBadge: HighlightsEventCardView? = null
    var backButton: ImageButton? = null
    private var debugDialog: AlertDialog? = null
    private var infoDialog: AlertDialog? = null
    private var debugPanel: DebugView? = null
    var easterEggView: EasterEggView? = null

    /**
     * Parent width at the last size recalculation; it stays 0 until the first non-zero layout, so
     * the first real width always triggers one.
     */
    private var lastWidth = 0
    var hasBackButton = false
    var hasHighlightsBadge = false
    /**
     * Colors fall back to the header text color; sizes are sp values where 0 or below means not
     * set, leaving sizing to onLayout.
     */
    var titleColor = 0
    var titleTextSize = 0
    var subTitleColor = 0
    var subTitleTextSize = 0

    init {
        // With no attributes every flag and color keeps its field default, so the back button
        // stays hidden and the colors stay 0.
        attrs?.let {
            val styled = context.obtainStyledAttributes(it, DivaResourceIds.StyleableGroup.commonHeaderView, 0, 0)
            hasBackButton =
                styled.getBoolean(DivaResourceIds.StyleableGroup.commonHeaderViewHasBackButton, true)
            hasHighlightsBadge =
                styled.getBoolean(DivaResourceIds.StyleableGroup.commonHeaderViewHasHighlightsBadge, false)
            titleColor = styled.getColor(
                DivaResourceIds.StyleableGroup.commonHeaderViewTitleColor,
                resources.getColor(DivaResourceIds.ColorGroup.headerTextColor)
            )
            titleTextSize = styled.getInt(DivaResourceIds.StyleableGroup.commonHeaderViewTitleTextSize, 0)
            subTitleColor = styled.getColor(
                DivaResourceIds.StyleableGroup.commonHeaderViewSubTitleColor,
                resources.getColor(DivaResourceIds.ColorGroup.headerTextColor)
            )
            subTitleTextSize = styled.getInt(DivaResourceIds.StyleableGroup.commonHeaderViewSubTitleTextSize, 0)
            // The TypedArray is returned only after every value has been copied into fields.
            styled.recycle()
        }

        applyStyles()
    }

    override fun clearDisposables() {
        // Unhooking the listener drops the lambda that captured the ServiceLocator before the view
        // reference is cleared.
        easterEggView?.setOnEasterEggListener(null)
        backButton = null
        easterEggView = null
        super.clearDisposables()
    }

    override fun initialize(modulesProvider: ServiceLocator) {
        super.initialize(modulesProvider)

        // The easter egg opens the library info dialog
        easterEggView?.setOnEasterEggListener { showInfoDialog(modulesProvider) }

        // Badge visibility is recomputed on every emission of the selected highlight. The
        // collection runs in the player fragment's lifecycle scope, so it ends with the fragment.
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.selectedHighlightFlow.collect {
                updateHighlightBadgeVisibility()
            }
        }
    }

    val isEmbeddedMultiVideo: Boolean
        get() = modulesProvider?.uiService?.playerSize == PlayerMode.EMBEDDED_MULTIVIDEO

    val isPhone: Boolean
        get() {
            return DeviceUtils.isPhone(context)
        }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Sizing follows the parent's width, not this view's own width.
        val width = (parent as View).width
        // A width of 0 (parent not measured yet) or an unchanged width skips the work, so sizes
        // are recomputed only when the parent resizes.
        if (width != 0 && lastWidth != width) {
            lastWidth = width
            // Without an explicit size the texts follow the dimens, shrunk on narrow parents
            if (titleTextSize <= 0) {
                // The dimen is read in px and converted to sp because the textSize setter takes
                // sp; for example, a 20sp dimen becomes 15sp when the parent is at most 500dp
                // wide.
                var px =
                    DivaUtils.DimensionUtils.pxToSp(context, resources.getDimension(DivaResourceIds.DimenGroup.headerTitleTextSize))
                if (lastWidth <= DivaUtils.DimensionUtils.dpToPx(context, 500)) px *= 0.75f
                titleText?.textSize = px
            }

            if (subTitleTextSize <= 0) {
                var px =
                    DivaUtils.DimensionUtils.pxToSp(context, resources.getDimension(DivaResourceIds.DimenGroup.headerSubTitleTextSize))
                if (lastWidth <= DivaUtils.DimensionUtils.dpToPx(context, 500)) px *= 0.75f
                subTitleText?.textSize = px
            }
        }
    }

    private fun showDebugPanel(modulesProvider: ServiceLocator) {
        // Built once and cached; later calls reshow the same dialog, which keeps the provider
        // passed on the first call.
        if (debugPanel == null) {
            debugPanel = DebugView(context).apply {
                attachModulesProvider(modulesProvider)
            }

            debugDialog = AlertDialog.Builder(context)
                .setTitle("Diva Debug Panel")
                .setPositiveButton("Close") { dialog, which -> dismissDebugPanel(dialog, which) }
                .create()

            debugDialog?.setView(debugPanel)
            // With outside touches ignored, only the Close button dismisses the panel.
            debugDialog?.setCanceledOnTouchOutside(false)
        }

        debugDialog?.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun dismissDebugPanel(dialog: DialogInterface, which: Int) {
        debugDialog?.dismiss()
    }

    private fun updateHighlightBadgeVisibility() {
        // Requires both the XML flag and highlight mode; a missing provider counts as off.
        var enabled = hasHighlightsBadge && modulesProvider?.highlightsModule?.isHighlightMode == true

        if (enabled) {
            val orientation = modulesProvider?.activityService?.currentOrientation
            // In portrait, passing the first check is enough. In any other orientation, including
            // a null one, the controls must also be visible with no tablet overlay active.
            if (orientation != ActivityService.DisplayOrientation.PORTRAIT) {
                val uiService = modulesProvider?.uiService
                if (uiService == null ||
                    uiService.getTabletOverlayActive() ||
                    modulesProvider?.uiService?.controlsVisibilityStatus != true
                )
                    enabled = false
            }
        }
        highlightBadge?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun dismissInfoDialog(dialog: DialogInterface, which: Int) {
        infoDialog!!.dismiss()
    }

    private fun showInfoDialog(modulesProvider: ServiceLocator) {
        if (context == null) return
        val sb = StringBuilder("Diva: 5.10.5")

        // Each dependency entry goes on its own CRLF-separated line after the heading.
        BuildInfo.DEPENDENCY_VERSIONS.forEach {
            sb.append("\r\n")
            sb.append(it)
        }

        val builder = AlertDialog.Builder(context)
            .setTitle("Library info")
            .setMessage(sb.toString())
            .setPositiveButton("Ok") { di, i -> dismissInfoDialog(di, i) }

        // The Debug Panel button exists only while debug flags are on, and it closes this dialog
        // before opening the panel.
        if (DivaEngine.DebugFlags.isEnabled) {
            builder.setNeutralButton("Debug Panel") { di, i ->
                infoDialog!!.dismiss()
                showDebugPanel(modulesProvider) }
        }

        // Every call builds a new dialog and replaces the stored reference that the Ok and Debug
        // handlers dismiss.
        infoDialog = builder.create()
        infoDialog!!.show()
    }

    /**
     * Over the end board (EndOfPlayLayerView) the header sits on a backdrop: a gradient over the full board, a blur
     * shade over the minimal one; elsewhere it stays clear.
     */
    var isEoPView = false
        private set
    private var blurVisible = false
    private var gradientVisible = false
    fun setEoPView(eop: Boolean) { isEoPView = eop; applyBackdrop() }
    fun setBlurVisible(visible: Boolean) { blurVisible = visible; applyBackdrop() }
    fun setGradientVisible(visible: Boolean) { gradientVisible = visible; applyBackdrop() }
    /**
     * When both flags are true the gradient wins. Flags set while off the end board are kept and
     * take effect once setEoPView(true) runs. Resource 0 clears the background.
     */
    private fun applyBackdrop() = setBackgroundResource(when {
        !isEoPView -> 0
        gradientVisible -> R.drawable.diva_header_gradient
        blurVisible -> R.drawable.diva_header_blur
        else -> 0
    })

    private fun applyStyles() {
        // The highlight badge background is tinted with the title color so the badge matches the
        // title.
        val backButtonDrawable = ContextCompat.getDrawable(context,
            DivaResourceIds.DrawableGroup.highlightBadgeBackground
        )
        backButtonDrawable?.setTint(titleColor)
        backButton?.visibility = if (hasBackButton) View.VISIBLE else View.GONE

        titleText?.setTextColor(titleColor)
        // Sizes given in XML are applied here once; unset sizes are left to onLayout.
        if (titleTextSize > 0) titleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize.toFloat())

        subTitleText?.setTextColor(subTitleColor)
        if (subTitleTextSize > 0) subTitleText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleTextSize.toFloat())

        highlightBadge?.binding?.run {
            firstText?.setTextColor(titleColor)
            secondText?.setTextColor(titleColor)
            secondText?.background = backButtonDrawable
        }
        // This follows the flag alone; updateHighlightBadgeVisibility later narrows it by mode,
        // orientation and controls.
        highlightBadge?.visibility = if (hasHighlightsBadge) View.VISIBLE else View.GONE
    }
}
