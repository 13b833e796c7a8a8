/*
 * Shows a transparent popup holding one tappable image; a tap closes the popup and then forwards
 * the click, and every dismissal runs the hide callback.
 */
package com.melmetix.engagementsdk.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.melmetix.engagementsdk.R

class ChatReactionPopupView(context: Context, flagClick: View.OnClickListener, hideFloatinUi: () -> Unit) : PopupWindow(context) {
    init {
        val popUp = LayoutInflater.from(context)
            .inflate(
                R.layout.popup_chat_reaction,
                null
            )
        contentView = popUp
        contentView.findViewById<ImageView>(R.id.floatingUi).setOnClickListener {
            // Dismissing first means hideFloatinUi runs before flagClick receives the tapped image
            // view.
            dismiss()
            flagClick.onClick(it)
        }
        setOnDismissListener {
            hideFloatinUi()
        }
        // Touches outside the popup close it, which also triggers hideFloatinUi.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
