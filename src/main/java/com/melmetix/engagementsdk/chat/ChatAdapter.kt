/*
 * Defines the DiffUtil rule by which chat message lists match items by id and detect changed
 * content.
 */
package com.melmetix.engagementsdk.chat

import androidx.recyclerview.widget.DiffUtil

val diffChatMessage = object : DiffUtil.ItemCallback<ChatMessage>() {
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        // Changes to timeStamp or isFromMe alone count as unchanged.
        return oldItem.message == newItem.message && oldItem.senderDisplayName == newItem.senderDisplayName
    }
}
