package com.renrovo.divamobilelib.ui.cascade

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder

/**
 * Stand-in for the cascade popup menu (me.saket.cascade's CascadePopupMenu; the SDK's ui.cascade is that library
 * renamed and changed, its popup class is absent, and me.saket.cascade:cascade is not served): only the members the
 * player's audio and captions menu (services.AudioCCModule) calls. It shows one level of the menu in a plain
 * PopupWindow beside the anchor: a sub-menu's row opens its items, an item's row runs its click, and the styler paints
 * the rows. arrayId names an int array of the two sub-menus' item ids (the audio list, the captions list), whose
 * opening, click and closing the listener hears.
 */
@SuppressLint("RestrictedApi")
class CascadePopup(
    private val context: Context,
    private val anchor: View,
    private val menuStyler: CascadeStyle = CascadeStyle(),
    private val styledWidthPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    arrayId: Int = 0,
    private val listener: CascadeListener? = null
) {
    class CascadeStyle(
        val headerArrowIcon: () -> Drawable? = { null },
        val headerMenuSection: (CascadeRow) -> Unit = {},
        val headerItem: (CascadeRow) -> Unit = {},
        val defaultItem: (CascadeRow) -> Unit = {},
        val selectedItem: (CascadeRow) -> Unit = {}
    )

    /** A row of the popup, as the styler sees it. */
    class CascadeRow(val textView: TextView)

    val menu: MenuBuilder = MenuBuilder(context)
    val popupWindow: PopupWindow = PopupWindow(context).apply { isFocusable = true }
    private val listIds: IntArray = if (arrayId != 0) context.resources.getIntArray(arrayId) else IntArray(0)
    private var openList: Int? = null

    fun setMenuResource(menuRes: Int) {
        MenuInflater(context).inflate(menuRes, menu)
    }

    fun show() {
        showSubMenu(null, null)
        if (!popupWindow.isShowing) popupWindow.showAsDropDown(anchor)
    }

    /** A sub-menu's items are showing. */
    val isSubMenuOpen: Boolean get() = openList != null

    /** Shows the items of the sub-menu under itemId (the top level when null). */
    fun showSubMenu(parent: Menu?, itemId: Int?) {
        closeList()
        val level: Menu = itemId?.let { (parent ?: menu).findItem(it)?.subMenu } ?: parent ?: menu
        if (level is SubMenu) {
            openList = level.item.itemId
            when (openList) { listIds.getOrNull(0) -> listener?.audioTrackListOpen(); listIds.getOrNull(1) -> listener?.closedCaptionListOpen() }
        }
        render(level)
    }

    /** Shows the open level again from the given menu (its items changed). */
    fun setMenuBuilder(builder: MenuBuilder?) {
        render(openList?.let { (builder ?: menu).findItem(it)?.subMenu } ?: builder ?: menu)
    }

    private fun render(level: Menu) {
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (level is SubMenu) rows.addView(row(level.item.title, menuStyler.headerMenuSection) { showSubMenu(null, null) })
        for (item in level.menuItems().orEmpty().filter { it.isVisible }) {
            val style = when { !item.isEnabled -> menuStyler.headerItem; item.isChecked -> menuStyler.selectedItem; else -> menuStyler.defaultItem }
            rows.addView(row(item.title, style) { click(item) }.apply { isEnabled = item.isEnabled })
        }
        popupWindow.width = styledWidthPx
        popupWindow.contentView = rows
    }

    fun dismiss() {
        closeList()
        popupWindow.dismiss()
    }

    private fun click(item: MenuItem) {
        if (item.hasSubMenu()) {
            when (item.itemId) { listIds.getOrNull(0) -> listener?.audioTrackListClick(); listIds.getOrNull(1) -> listener?.closedCaptionListClick() }
            showSubMenu(null, item.itemId)
        } else {
            menu.performItemAction(item, 0)
        }
    }

    private fun closeList() {
        when (openList) { listIds.getOrNull(0) -> listener?.audioTrackListClose(); listIds.getOrNull(1) -> listener?.closedCaptionListClose() }
        openList = null
    }

    private fun row(title: CharSequence?, style: (CascadeRow) -> Unit, onClick: () -> Unit): TextView =
        TextView(context).apply {
            text = title
            setOnClickListener { onClick() }
            style(CascadeRow(this))
        }
}

/** A sub-menu titled title, in groupId, under itemId. */
fun Menu.addSubMenu(title: CharSequence, groupId: Int, itemId: Int): SubMenu = addSubMenu(groupId, itemId, Menu.NONE, title)

/** The menu's items in order. */
fun Menu.menuItems(): List<MenuItem>? = (0 until size()).map { getItem(it) }
