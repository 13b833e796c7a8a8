/*
 * Shows a row of text tabs, one per menu item, inside a horizontal scroller, with a stripe view
 * under the selected tab whose background colour follows that item's style. bindEngine takes the
 * engine's services and observes them. Item-list and vocabulary changes rebuild every tab through
 * setItems. Selection-index, orientation and UI-readiness changes call selectTab, which moves the
 * stripe, scrolls the tab into view and animates the colour. A tap reports the tab's index back to
 * the menu service. release removes those observers and the tab views, and must be paired with
 * bindEngine.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.renrovo.divaandroidlib.AppResources
import com.renrovo.divaandroidlib.DeviceUtils
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.components.FontTextView
import com.renrovo.divaandroidlib.models.settings.ColorSettings.ColorResolver
import com.renrovo.divaandroidlib.services.ColorScheme
import com.renrovo.divaandroidlib.services.Configuration2
import com.renrovo.divaandroidlib.services.EngineHolder
import com.renrovo.divaandroidlib.services.ItemType
import com.renrovo.divaandroidlib.services.MenuItem
import com.renrovo.divaandroidlib.services.MenuService
import com.renrovo.divaandroidlib.services.OrientationProvider
import com.renrovo.divaandroidlib.services.UiService
import com.renrovo.divaandroidlib.views.DivaView

class TabWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : DivaView(context, attrs, defStyle) {

    private var scrollView: HorizontalScrollView? = null
    private var constraintLayout: ConstraintLayout? = null
    private var stripe: ViewGroup? = null
    private var onTabSelectedListener: OnTabSelectedListener? = null
    private var sessionState: UiService? = null
    private var engineSettings: EngineHolder? = null
    private var vocabularyService: Configuration2? = null
    private var tabsModel: MenuService? = null
    private var screenInfo: ColorScheme? = null
    private var engineHost: OrientationProvider? = null
    /**
     * Horizontal padding applied both to each tab and to the constraint layout's left and right
     * edges.
     */
    private val tabPadding: Int
    /**
     * Set in bindEngine before the first setItems, so tabs built afterwards get the tablet or
     * phone font, size and colours.
     */
    private var isTablet = false

    /**
     * Kept in the same order as the tab views in the constraint layout, so a list index equals the
     * tab's child index.
     */
    var tabs = mutableListOf<TextView>()

    init {

        val diameter = resources.getDimension(AppResources.DimenRes.diva_additional_info_padding).toInt()
        // Integer division truncates, so a 15 px dimension gives 7 px of padding and 16 px gives
        // 8.
        tabPadding = (diameter / 2)
    }

    /**
     * Does nothing until bindEngine has supplied the engine holder, colour scheme and orientation
     * provider, and the provider has an activity and a current configuration.
     */
    private fun updateBackground() {
        val engineSettings = this.engineSettings ?: return
        val screenInfo = this.screenInfo ?: return
        val view = engineHost ?: return
        val activity = view.activity ?: return

        // With no selected index, the first item's style is used.
        val currentTabItem = tabsModel?.selectedIndex ?: 0
        val selectedStyle = tabsModel?.items?.get(currentTabItem)?.style
        val currentConfig = engineSettings.currentConfiguration ?: return
        val endColor = ColorResolver.resolve(
                activity,
                selectedStyle,
                currentConfig,
                screenInfo)

        stripe?.run {
            // If the stripe's background is not a plain colour, the start equals the target, so
            // the colour is set without a visible fade.
            val startingColor = (background as? ColorDrawable)?.color ?: endColor
            // Fades the stripe over 500 ms from its present colour to the resolved one, setting
            // the background on every animation frame.
            with(ValueAnimator.ofObject(ArgbEvaluator(), startingColor, endColor)) {
                duration = 500
                addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
                start()
            }

        }
    }


    /**
     * On tablets every tab turns black (tone 0) and the active tab gets no extra marking. On
     * phones all tabs become mid grey (tone 128) and the active one white.
     */
    private fun highlightTab(activeTab: TextView) {
        for (tab in tabs) {
            val tone = if (isTablet) 0 else 128
            tab.setTextColor(Color.rgb(tone, tone, tone))
        }

        if (!isTablet) {
            activeTab.setTextColor(resources.getColor(android.R.color.white))
        }
    }

    /**
     * Reverses bindEngine. Because setItems runs after tabsModel is cleared, its closing
     * selectTab(0) meets an empty tab list and changes nothing.
     */
    public override fun release() {
        engineHost = null
        vocabularyService?.changedObservable?.removeObserver(this)
        vocabularyService = null
        tabsModel?.selectedIndexObservable?.removeObserver(this)
        tabsModel?.itemsObservable?.removeObserver(this)
        tabsModel = null
        sessionState?.updatesObservable?.removeObserver(this)
        sessionState = null
        screenInfo = null
        onTabSelectedListener = null
        tabs.clear()
        // Removes the tab views and their click listeners from the layout, not just the list
        // entries.
        setItems(arrayListOf<MenuItem>())
        engineSettings = null
        super.release()
    }

    override fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_tab_widget, this, true)

        scrollView = findViewById(AppResources.IdRes.scrollView)
        // Padding the layout as well as each tab gives the first and last tabs twice the gap to
        // the edges.
        constraintLayout = (findViewById<ConstraintLayout>(AppResources.IdRes.constraintLayout)).also {
            it.setPadding(tabPadding, 0, tabPadding, 0)
        }
        stripe = findViewById(AppResources.IdRes.stripe)

    }

    /**
     * Every observer and the tap listener are registered only when the engine has a menu service;
     * otherwise only the references are stored.
     */
    override fun bindEngine(divaEngine: DivaEngine) {
        sessionState = divaEngine.uiService
        engineSettings = divaEngine.engineHolder
        tabsModel = divaEngine.menuService
        screenInfo = divaEngine.colorScheme
        vocabularyService = divaEngine.configuration
        engineHost = divaEngine.orientationProvider

        tabsModel?.let { tabsModel ->

            disposables += engineHost?.orientationObservable?.observe(this, {
                // Only a switch back to portrait re-selects the current tab; other modes leave the
                // stripe where it is.
                if (it == OrientationProvider.OrientationMode.PORTRAIT) {
                    tabsModel.selectedIndex?.let { selectTab(it) }
                }
            })

            // Requires the widget's context to be an Activity, or the cast throws.
            isTablet = DeviceUtils.isTablet(context as Activity)

            setOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(index: Int, itemModel: MenuItem) {
                    tabsModel.selectedIndex = index
                    // The index comes from the tab's child position, so this guards against a tab
                    // list and item list that are out of step before looking up the item.
                    if (tabsModel.items.size > 0 && tabsModel.items.size > index) {
                        val menuItem: MenuItem = tabsModel.items[index]
                        tabsModel.selection.setCurrentItem(menuItem)
                        tabsModel.selection.selectItem(menuItem, false)
                    }
                }
            })

            // Builds the tabs once for the items already present; the observer below only handles
            // later changes.
            setItems(tabsModel.items)
            tabsModel.itemsObservable.observe(this) { setItems(it) }
            tabsModel.selectedIndexObservable.observe(this) { it?.let { selectTab(it) } }

            // A vocabulary change rebuilds all tabs so their titles are translated again.
            vocabularyService?.changedObservable?.observe(this) { setItems(tabsModel.items) }
            sessionState?.updatesObservable?.observe(this) {
                // Re-selects the stored index, or tab 0, each time the UI service reports it is
                // ready.
                sessionState?.let { if (it.isReady) selectTab(tabsModel.selectedIndex ?: 0) }
            }
        }

    }

    /**
     * Appends one tab to the right of the last one and adds it to tabs only at the end, so
     * tabs.size still points to the new tab's slot during layout.
     */
    fun addTab(itemModel: MenuItem) {
        // Tab Text
        val generateViewId = View.generateViewId()
        val tabTextView = FontTextView(context)

        tabTextView.id = generateViewId
        val vocabulary = vocabularyService?.vocabulary
        // Data-overlay titles are never translated, and no title is translated when the
        // configuration has no vocabulary.
        val itemName = if(vocabulary == null || itemModel.type == ItemType.DATA_OVERLAY)
            itemModel.title
        else
            vocabulary.translate(itemModel.title)

        tabTextView.text = itemName
        tabTextView.tag = itemModel
        tabTextView.setPadding(tabPadding, 0, tabPadding, 0)
        tabTextView.gravity = Gravity.CENTER_VERTICAL


        if (isTablet) {
            tabTextView.textSize = 15f
            tabTextView.setCustomFont("Roboto-Regular.ttf")
            tabTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        } else {

            tabTextView.textSize = 16f
            tabTextView.setCustomFont("Roboto-Light.ttf")
            tabTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        }


        // A height of 0 combined with the top and bottom constraints below makes the tab fill the
        // layout's height; the width wraps the text.
        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0)


        // Inserting at tabs.size keeps the tab views as the layout's leading children, ahead of
        // the stripe and any other views.
        constraintLayout?.addView(tabTextView, tabs.size, params)

        // Layout Constraints
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout!!)

        // The stripe starts under the first tab; later tabs chain left to right, each starting at
        // the previous tab's right edge.
        if (tabs.size == 0) {
            constraintSet.connect(tabTextView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            constraintSet.connect(AppResources.IdRes.stripe, ConstraintSet.LEFT, tabTextView.id, ConstraintSet.LEFT, 0)
            constraintSet.connect(AppResources.IdRes.stripe, ConstraintSet.RIGHT, tabTextView.id, ConstraintSet.RIGHT, 0)
        } else {
            val previousView: TextView = tabs[tabs.size - 1]
            constraintSet.connect(tabTextView.id, ConstraintSet.LEFT, previousView.id, ConstraintSet.RIGHT, 0)
        }


        constraintSet.connect(tabTextView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(tabTextView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        constraintSet.applyTo(constraintLayout!!)

        tabTextView.setOnClickListener { v ->
            run {
                val tab = v as TextView
                onTabSelectedListener?.run {
                    val constraint = constraintLayout!!
                    // The child index gives the tab's position. For example, the third tab added
                    // sits at child index 2 and reports index 2.
                    val i = constraint.indexOfChild(v)
                    onTabSelected(i, tab.tag as MenuItem)
                }
            }
        }

        tabs.add(tabTextView)
    }

    fun setOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    fun getTab(index: Int): TextView {
        return tabs[index]
    }

    /**
     * An index outside 0 to tabs.size - 1 throws inside the try and is ignored, leaving the
     * highlight, stripe and colour unchanged.
     */
    fun selectTab(index: Int) {
        try {
            scrollToTab(tabs[index])
            updateBackground()
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * Highlights the tab at once. The stripe move and scroll are delayed 100 ms, and the
     * constraint set is cloned now, so it reflects the layout as it was at the call.
     */
    fun scrollToTab(selected: View) {
        val tab = selected as TextView
        highlightTab(tab)

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout!!)
        constraintSet.connect(AppResources.IdRes.stripe, ConstraintSet.LEFT, tab.id, ConstraintSet.LEFT, 0)
        constraintSet.connect(AppResources.IdRes.stripe, ConstraintSet.RIGHT, tab.id, ConstraintSet.RIGHT, 0)
        postDelayed({
            constraintSet.applyTo(constraintLayout!!)
            val rect = Rect()
            selected.getDrawingRect(rect)
            // Asks the scroller to bring the whole tab, measured from its own drawing rectangle,
            // into view without an immediate jump.
            scrollView!!.requestChildRectangleOnScreen(selected, rect, false)
            TransitionManager.beginDelayedTransition(stripe)
        }, 100)
    }

    /**
     * Replaces every tab. An empty list removes all tabs but leaves the widget's visibility
     * unchanged.
     */
    fun setItems(items: List<MenuItem>) {

        tabs.clear()

        constraintLayout?.run {
            // Walks from the last child down so removing a view does not shift the children not
            // yet visited.
            for (i in (childCount - 1) downTo 0) {


                // We need to delete only the TextViews

                if (getChildAt(i) is TextView) {
                    (getChildAt(i) as? TextView)?.setOnClickListener(null)
                    removeViewAt(i)
                }
            }

            for (item in items) {
                addTab(item)
            }

            if (items.size > 0) {
                this@TabWidget.visibility = View.VISIBLE
                // This gives a base highlight on the first tab. selectTab below then moves the
                // highlight to the stored index, or to 0 without one.
                highlightTab(tabs[0])
            }
            selectTab(tabsModel?.selectedIndex ?: 0)
        }
    }


    /**
     * Gets the tapped tab's index and its menu item, taken from the view's tag.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(index: Int, item: MenuItem)
    }
}
