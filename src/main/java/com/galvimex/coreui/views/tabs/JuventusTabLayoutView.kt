/*
 * Provides a scrollable Material tab bar that shows the selected tab in a bold font at a larger
 * size and the other tabs in a regular font at a smaller size. Styling works only through the
 * android.R.id.text1 TextView inside a tab's custom view. Layout attributes read in init set that
 * custom layout and both sizes. setupWithPager creates tabs from a ViewPager2 through a
 * TabLayoutMediator. While the view is attached, a TabCenteringListener is registered on global
 * layout, and only when the custom layout flag is set.
 */
package com.galvimex.coreui.views.tabs

import ui.spToPx
import androidx.core.content.res.ResourcesCompat
import com.jalleria.R
import app.livedata.isLargeScreen
import app.ui.tabs.TabCenteringListener
import app.ui.tabs.TabSelectionListener

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

open class JuventusTabLayoutView constructor(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs, DEFAULT_MODE) {

    companion object {
        private const val DEFAULT_MODE = TabLayout.MODE_SCROLLABLE
    }

    private val regularTypeface: Typeface = ResourcesCompat.getFont(context, R.font.font_regular)!!
    private val boldTypeface: Typeface = ResourcesCompat.getFont(context, R.font.font_bold)!!
    /**
     * Defaults of 32sp and 24sp, converted to pixels, apply when the attributes are not set.
     */
    private var selectedTextSize: Float = context.spToPx(32f)
    private var unselectedTextSize: Float = context.spToPx(24f)

    private var customLayoutEnabled = false

    private val layoutListener = TabCenteringListener(this)

    private var mediator: TabLayoutMediator? = null

    /**
     * A value of 0 means no custom layout, so tabs keep the stock view and updateTabTextStyle
     * finds no text to style.
     */
    @LayoutRes
    var customTabLayout: Int = 0

    init {
        isTabIndicatorFullWidth = false
        tabMode = DEFAULT_MODE

        addOnTabSelectedListener(TabSelectionListener(this))

        attrs?.let {
            val typedArray = this.context.obtainStyledAttributes(
                attrs,
                R.styleable.JuventusTabLayout
            )
            // The indices follow the styleable's attribute order: 0 is the enable flag, 1 the
            // layout, 2 the selected size and 3 the unselected size. Each falls back to its
            // current value, and getDimension returns pixels.
            customTabLayout = typedArray.getResourceId(1, customTabLayout)
            customLayoutEnabled = typedArray.getBoolean(0, customLayoutEnabled)
            selectedTextSize = typedArray.getDimension(2, selectedTextSize)
            unselectedTextSize = typedArray.getDimension(3, unselectedTextSize)
            typedArray.recycle()
        }

        // On large screens the edges fade over 150 px to show that the row scrolls.
        if (context.isLargeScreen()) {
            setHorizontalFadingEdgeEnabled(true)
            setFadingEdgeLength(150)
        }
    }

    fun setupWithPager(
        pager: ViewPager2,
        listener: TabLayoutMediator.TabConfigurationStrategy
    ) {
        // The custom layout is set before the caller's strategy runs, so the strategy can fill its
        // views. Every tab then starts with unselected styling. A previous pager's mediator is
        // detached first, so only the latest strategy fills the tabs.
        mediator?.detach()
        // Attaching the new mediator at once builds tabs for the pager's current items.
        mediator = TabLayoutMediator(this, pager) { tab, position ->
            if (customTabLayout != 0) {
                tab.setCustomView(customTabLayout)
            }
            listener.onConfigureTab(tab, position)
            updateTabTextStyle(tab, false)
        }.also { it.attach() }
    }

    @Deprecated("TabLayout's own")
    override fun setOnTabSelectedListener(listener: TabLayout.BaseOnTabSelectedListener<*>?) {
        // a screen's listener joins the style listener instead of replacing it
        if (listener != null) addOnTabSelectedListener(listener as TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>)
    }

    override fun addTab(
        tab: TabLayout.Tab,
        position: Int,
        setSelected: Boolean
    ) {
        // Styling before super runs means a tab added with setSelected true appears bold and large
        // from the start.
        updateTabTextStyle(tab, setSelected)
        super.addTab(tab, position, setSelected)
    }

    fun updateTabTextStyle(
        tab: TabLayout.Tab,
        selected: Boolean
    ) {
        // If the tab has no custom view or no text1 view, styling is skipped, but the custom view
        // is still set again below.
        tab.customView?.findViewById<TextView>(android.R.id.text1)?.run {
            typeface = if (selected) boldTypeface else regularTypeface
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (selected) selectedTextSize else unselectedTextSize
            )
        }

        // Trigger re-layout
        tab.setCustomView(tab.customView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (customLayoutEnabled) {
            // Registered on each attach and removed on detach, so the listener does not outlive
            // the window.
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
