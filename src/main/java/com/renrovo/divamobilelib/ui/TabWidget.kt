/*
 * Shows a horizontal, scrollable row of text tabs, one per menu item, with a coloured stripe under
 * the selected tab. onAttachContext inflates the scroll view, the tab container and the stripe,
 * and it must run first, because tab building dereferences the container with !!.
 * onModulesProviderSet then builds the tabs from the menu service and subscribes to item,
 * selection, orientation and overlay events. A tab click only writes the menu service's selected
 * index; the index-change subscription then calls selectTabAt, which restyles the tabs, moves the
 * stripe and fades its colour. Attention icons come from each plugin's requireAttention value and
 * from the highlights alert flow.
 */
package com.renrovo.divamobilelib.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.MenuItem
import com.renrovo.divamobilelib.services.MenuItemType
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.defaults.getMessageOrPlaceholder
import app.logging4.AppLogger
import app.panel.MenuPanelAttributes
import app.panel.ObservableValue

internal class TabWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    private var scrollView: HorizontalScrollView? = null
    private var tabLayout: ConstraintLayout? = null
    private var stripe: ViewGroup? = null
    /**
     * Kept in the same order as the menu items, so a tab's position here is its menu index.
     * Rebuilt only by populateTabs and addTab.
     */
    var tabs: MutableList<TextView> = mutableListOf()
    private var tabSelectedListener: OnTabSelectedListener? = null
    /**
     * Set from DeviceUtils.isPhone before the first populateTabs. In compact mode tabs use a
     * smaller regular font, and the selected tab is not recoloured.
     */
    private var isCompact = false

    /**
     * Half of the tab spacing, applied as left and right padding on every tab and on the
     * container. Two neighbouring tabs are therefore one full spacing apart.
     */
    private val tabPadding = (resources.getDimension(R.dimen.tab_spacing) / 2).toInt()
    /**
     * Stays false until the first highlights attention update, so that first update always
     * animates.
     */
    private var attentionShown = false
    /**
     * Holds one remover per plugin tab that detaches its requireAttention listener. populateTabs
     * runs and empties it before rebuilding, so old listeners never update views that have been
     * removed.
     */
    private val attentionRemovals: MutableList<() -> Unit> = mutableListOf()

    /**
     * Read from the current configuration on every access. It is null while no modules provider is
     * set.
     */
    private val dictionary: com.renrovo.divacorelib.models.DictionaryClean?
        get() = modulesProvider?.configuration?.dictionary

    private val setting: com.renrovo.divacorelib.models.SettingClean?
        get() = modulesProvider?.configuration?.setting

    /**
     * Anchors the stripe's left and right edges to the tab's edges and applies this 100 ms later.
     * The delayed step also asks the scroll view to bring the tab's rectangle into view without
     * jumping, and animates the stripe's change.
     */
    private fun highlightTab(tab: TextView) {
        styleTab(tab)
        val set = ConstraintSet()
        set.clone(tabLayout!!)
        set.connect(R.id.stripe, ConstraintSet.LEFT, tab.id, ConstraintSet.LEFT, 0)
        set.connect(R.id.stripe, ConstraintSet.RIGHT, tab.id, ConstraintSet.RIGHT, 0)
        postDelayed({
            set.applyTo(tabLayout!!)

            val tabRect = Rect()
            tab.getDrawingRect(tabRect)
            scrollView!!.requestChildRectangleOnScreen(tab, tabRect, false)
            TransitionManager.beginDelayedTransition(stripe)
        }, 100)

    }

    /**
     * Records a new selection in the menu service and notifies plugins. The previous item's plugin
     * gets onResume only when the old index is valid and differs, and the new item's plugin gets
     * onStart. A menu-item click is tracked unless the old item was EOP or the new item is UPNEXT
     * or RELATED. For example, moving from an EOP item to any tab skips trackMenuItemClick, but
     * overlayTrackEvents still runs.
     */
    private fun selectItem(index: Int, item: MenuItem) {
        var wasEOPSelected = false
        val oldIndex = this.modulesProvider?.menuService?.indexSelected
        if (oldIndex != null) {
            val oldSelected = modulesProvider?.menuService?.items?.getOrNull(oldIndex.toInt())
            wasEOPSelected = oldSelected != null &&
                (oldSelected.type == MenuItemType.EOP || item.type == MenuItemType.UPNEXT || item.type == MenuItemType.RELATED)
            if (oldIndex.toInt() > -1 && oldIndex.toInt() != index) {
                val oldTabItemView = tabs[oldIndex.toInt()]
                (oldTabItemView.tag as? MenuItem)?.let { oldItem ->
                    oldItem.plugin?.run {
                        getDefinition().lifecycleListener?.onResume()
                    }
                }
            }
        }

        item.plugin?.run {
            getDefinition().lifecycleListener?.onStart()
        }

        this.modulesProvider?.menuService?.indexSelected = index
        // The size check guards the non-null assertion and getOrNull against an index past the end
        // of the item list.
        if (!(this.modulesProvider?.menuService?.items.isNullOrEmpty()) && (this.modulesProvider?.menuService?.items?.size!! > index)) {
            val selected = this.modulesProvider?.menuService?.items?.getOrNull(index)
            if (selected != null) {
                if (!wasEOPSelected) {
                    this.modulesProvider?.analyticOverlayService?.trackMenuItemClick(selected)
                }
                this.modulesProvider?.analyticOverlayService?.overlayTrackEvents(
                    selected,
                    false
                )
            }
        }

        // Selecting the highlights tab counts as user interaction for the highlights module.
        if (item.type == MenuItemType.HIGHLIGHTS) {
            this.modulesProvider?.highlightsModule?.onUserInteraction()
        }
    }

    /**
     * Puts the warning icon at the end side of the tab, which is the right side in left-to-right
     * layouts. A null or false alert removes all compound drawables. If the animated resource is
     * not an AnimatedVectorDrawable, the cast yields null and the icon slot is cleared.
     */
    private fun updateAttentionIcon(richAlert: Boolean?, tab: TextView, withAnim: Boolean = false) {
        Log.d("DivaPlugins", "tab attention: $richAlert")

        if (richAlert == true) {
            if (withAnim) {
                // the animation is played this many more times after the first run
                var animationCount = 2
                val draw = resources.getDrawable(R.drawable.ic_animated_warning_highlights, null) as? AnimatedVectorDrawable

                tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, draw, null)
                // Each restart is posted, and the count drops just before draw.start(). Starting
                // at 2, the animation runs three times: it restarts at counts 2 and 1 and stops
                // when the count reaches 0.
                draw?.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        if (animationCount > 0)
                            tab.post {
                                animationCount--
                                draw.start()
                            }
                        else
                            super.onAnimationEnd(drawable)
                    }
                })
                draw?.start()
            } else {
                tab.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.ic_warning_highlights, null),
                    null
                )
            }
        } else {
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Only the highlights tab is touched, and only while the highlights menu is not selected. A
     * missing provider is treated as selected, so nothing changes. The first update always
     * animates; after that, withAnim decides.
     */
    private fun updateAttentionIcons(richAlert: Boolean, withAnim: Boolean = true) {
        tabs.forEach { tab ->
            val menuItem = tab.tag as? MenuItem
            if (menuItem?.type == MenuItemType.HIGHLIGHTS && !(modulesProvider?.menuService?.isHighlightMenuSelected() ?: true)) {
                updateAttentionIcon(richAlert, tab, if (attentionShown) withAnim else true)
                attentionShown = true
            }
        }
    }

    /**
     * Rebuilds all tabs from the given items and then reselects the menu service's current index,
     * or 0 if there is none. An empty list leaves no tabs, and selectTabAt then only logs an
     * out-of-range error; the widget's visibility is not changed.
     */
    private fun populateTabs(areItems: List<MenuItem>) {
        tabs.clear()
        attentionRemovals.forEach { it() }
        attentionRemovals.clear()
        tabLayout?.let {
            // Iterates from the last child down so that removals don't shift the indices still to
            // be visited. Only TextViews are removed, so the stripe stays in the container.
            for (i in (it.childCount - 1) downTo 0)
                if (it.getChildAt(i) is TextView) {
                    (it.getChildAt(i) as? TextView)?.setOnClickListener(null)
                    it.removeViewAt(i)
                }
        }
        areItems.forEach(::addTab)
        if (areItems.isNotEmpty()) {
            visibility = View.VISIBLE
            styleTab(tabs[0])
        }
        val index = modulesProvider?.menuService?.indexSelected
        val indexInt = if (index != null) {
            index.toInt()
        } else {
            0
        }
        selectTabAt(indexInt)
    }

    /**
     * Resets every tab to the overlay text colour, then colours the given tab with the highlight
     * colour unless in compact mode. Clearing its compound drawables also hides any attention icon
     * on the selected tab.
     */
    private fun styleTab(textView: TextView) {
        tabs.forEach { it.setTextColor(Color.parseColor(setting?.colours?.overlayTextColor)) }
        if (!isCompact)
            textView.setTextColor(Color.parseColor(setting?.colours?.overlayHighlightBackgroundColor))
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * An index outside tabs, including a negative one or any index when tabs is empty, is logged,
     * and neither the stripe nor its colour changes.
     */
    private fun selectTabAt(index: Int) {
        try {
            highlightTab(tabs[index])
            animateStripeColor()
        } catch (ex: IndexOutOfBoundsException) {
            AppLogger.logError(ex.message)
        }
    }

    /**
     * Creates a tab for the item and chains it to the right of the previous tab. While this method
     * runs, tabs.size is still the new tab's index, because the tab is appended at the end.
     */
    private fun addTab(item: MenuItem) {

        val id = generateViewId()
        val tab = FontTextView(context).apply {
            this.id = id

            // Runs while tabs.size is still the new tab's index.
            bindAttention(item, this)

            // Commentary overlay titles are treated as dictionary keys, and the text is empty if
            // no dictionary is available. Other titles are shown as given.
            text = (if (item.type == MenuItemType.COMMENTARY_OVERLAY) dictionary?.getMessageOrPlaceholder(
                item.title)?: "" else item.title)
            // The tag carries the MenuItem that the click handler and the attention updates read
            // back.
            tag = item

            setPadding(tabPadding, 0, tabPadding, 0)
            gravity = Gravity.CENTER_VERTICAL
            if (isCompact) {
                textSize = 15F
                setCustomFont("Roboto-Regular.ttf")
                setTextColor(Color.parseColor(setting?.colours?.overlayTextColor))
            } else {
                textSize = 16F
                setCustomFont("Roboto-Light.ttf")
                setTextColor(Color.parseColor(setting?.colours?.overlayTextColor))
            }
        }
        // The tab is as wide as its text, and its height follows the top and bottom constraints to
        // the parent.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        // Inserting at tabs.size keeps the tabs at child indices 0 to n-1, ahead of the stripe.
        // The click handler relies on this to use indexOfChild as the menu index.
        tabLayout?.addView(tab, tabs.size, params as ViewGroup.LayoutParams)

        val constraints = ConstraintSet()
        constraints.clone(tabLayout!!)

        // The first tab is pinned to the parent's left and carries the stripe. Each later tab
        // attaches to the previous tab's right edge, so three items give parent|tab0|tab1|tab2.
        if (tabs.size == 0) {
            constraints.connect(
                tab.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                0
            )
            constraints.connect(
                R.id.stripe,
                ConstraintSet.LEFT,
                tab.id,
                ConstraintSet.LEFT,
                0
            )
            constraints.connect(
                R.id.stripe,
                ConstraintSet.RIGHT,
                tab.id,
                ConstraintSet.RIGHT,
                0
            )
        } else {
            val tabBefore = tabs[tabs.size - 1]
            constraints.connect(tab.id, ConstraintSet.LEFT, tabBefore.id, ConstraintSet.RIGHT, 0)
        }
        constraints.connect(tab.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraints.connect(tab.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraints.applyTo(tabLayout!!)
        tab.setOnClickListener {
            val newTabItem: TextView = it as TextView

            // Only reports the click. Selection happens later, through the listener and the menu
            // service's index-change event.
            tabSelectedListener?.onTabSelected(this.tabLayout!!.indexOfChild(it), newTabItem.tag as MenuItem)
        }
        tabs.add(tab)
    }

    /**
     * Fades the stripe over 500 ms to the highlight colour for the selected item's video list.
     * This needs a setting, a string resolver and an activity; if any is missing, nothing happens.
     * If the stripe has no plain colour background, the animation starts and ends at the target
     * colour.
     */
    private fun animateStripeColor() {
        setting?.let { setting ->
            modulesProvider?.let {
                it.stringResolverService?.let { stringResolver ->
                    val context: Activity?
                    context = it.activityService?.activity
                    context?.let {
                        // Uses index 0 when no index is selected.
                        val item = modulesProvider?.menuService?.items?.get(modulesProvider?.menuService?.indexSelected?.toInt() ?: 0)
                        val videoList = item?.videoList
                        val colorAlternativeRes = DeviceUtils.getHighlightColor(context, videoList, setting, stringResolver)
                        stripe?.let { stripe ->
                                var colorFrom: Int = (stripe.background as? ColorDrawable)?.color ?: colorAlternativeRes
                                ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorAlternativeRes).apply {
                                    this.duration = 500
                                    this.addUpdateListener { animator -> stripe.setBackgroundColor(animator.animatedValue as Int)
                                }
                            }.start()
                        }
                    }
                }
            }
        }
    }

    fun getTab(index: Int): TextView = tabs[index]

    override fun onAttachContext(context: Context) {
        // Inflates with attachToRoot set to true, so the returned view is this widget and the
        // lookups search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_widget, this, true)
        scrollView = view.findViewById(R.id.tab_scroll_view)
        tabLayout = view.findViewById(R.id.tab_container)
        tabLayout!!.setPadding(tabPadding, 0, tabPadding, 0)
        stripe = view.findViewById(R.id.stripe)
    }

    fun interface OnTabSelectedListener {
        fun onTabSelected(index: Int, item: MenuItem)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        // On a return to portrait, reselects the current tab and refreshes the highlights icon
        // without animation. The icon uses the last replayed alert, or false if the flow has
        // replayed none.
        val displayOrientationObservable = modulesProvider.activityService.onOrientationChanged
        addDisposable(
            displayOrientationObservable.subscribe({
                    if(it === ActivityService.DisplayOrientation.PORTRAIT) {
                        modulesProvider.menuService?.indexSelected?.toInt()?.let { index: Int ->
                            selectTabAt(
                                index
                            )
                        }
                        updateAttentionIcons(modulesProvider.highlightsModule.highlightsAlertFlow.replayCache.lastOrNull() == true, false)
                    }
                }
            )
        )

        // Set before the first populateTabs so the initial tabs get the matching font and colours.
        // The context must be an Activity.
        isCompact = DeviceUtils.isPhone(context as Activity)
        // Writing the index here triggers the indexSelectedChange subscription below, which does
        // the visual selection.
        setOnTabSelectedListener { index: Int, _: MenuItem -> modulesProvider.menuService.indexSelected = index }
        populateTabs(modulesProvider.menuService.items)
        // When the item list changes, the tabs are rebuilt and the highlights icon is reapplied,
        // because the rebuild recreates every tab without it.
        addDisposable(modulesProvider.menuService.itemsChange.subscribe({
                populateTabs(it)
                updateAttentionIcons(modulesProvider.highlightsModule.highlightsAlertFlow.replayCache.lastOrNull() == true, false)
            }
        ))

        addDisposable(modulesProvider.menuService.indexSelectedChange.subscribe({
                it?.let(::selectTabAt)
            }
        ))

        // When the tablet overlay has finished animating and is active, the current tab is
        // reselected, or tab 0 if no index is set.
        val tabletOverlayAnimationEndObservable = modulesProvider.uiService.tabletOverlayAnimationEnd
        addDisposable(
            tabletOverlayAnimationEndObservable.subscribe({
                    if (modulesProvider.uiService.tabletOverlayActive) {
                        val index = modulesProvider?.menuService?.indexSelected
                        val indexInt = if (index != null) {
                            index.toInt()
                        } else {
                            0
                        }
                        selectTabAt(indexInt)
                    }
                }
                )
        )

        // Alerts are collected until the widget is cleared or the fragment ends, and icon updates
        // always run on the main dispatcher, with animation.
        val alerts = modulesProvider.fragment.lifecycleScope.launch {
            // Each new alert value updates the highlights icon with animation.
            modulesProvider.highlightsModule.highlightsAlertFlow.collect { rich ->
                withContext(Dispatchers.Main) {
                    updateAttentionIcons(rich, true)
                }
            }
        }
        // Registered so that clearing the disposables also cancels the collecting coroutine.
        addDisposable(object : Disposable {
            override fun dispose() { alerts.cancel() }
        })
    }

    private fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        tabSelectedListener = listener
    }

    /**
     * Only items with a plugin get an attention binding. The listener posts to the main looper so
     * that view changes run on the main thread. The initial value is posted too, and counts as
     * false when the attributes have no requireAttention.
     */
    private fun bindAttention(item: MenuItem, tabView: FontTextView) {
        item.plugin?.let {
            val attentionObservable = (it.getDefinition().attributes as? MenuPanelAttributes)?.requireAttention
            val attentionListener = object : ObservableValue.ValueListener<Boolean> {
                override fun onChanging(oldValue: Boolean, newValue: Boolean) { }
                override fun onChanged(oldValue: Boolean, newValue: Boolean) {
                    Handler(Looper.getMainLooper()).post { updateAttentionIcon(newValue, tabView) }
                }
            }
            attentionObservable?.addListener(attentionListener)
            // Stored so populateTabs can detach this listener before the tab is discarded.
            attentionRemovals.add { attentionObservable?.removeListener(attentionListener) }
            Handler(Looper.getMainLooper()).post {
                updateAttentionIcon(attentionObservable?.value ?: false, tabView)
            }
        }
    }

    /**
     * Drops the click listener and rebuilds with no items, which runs all attention removals and
     * removes every tab view. The base class then disposes the subscriptions and the alert
     * collector.
     */
    override fun clearDisposables() {
        tabSelectedListener = null
        tabs.clear()
        populateTabs(emptyList())
        super.clearDisposables()
    }
}
