/*
 * Holds one chat message with its channel, sender and id, and can render it as a JSON string for
 * reporting.
 */
package com.melmetix.engagementsdk.chat

import org.json.JSONObject
import java.util.UUID

data class ChatMessage(
    var channel: String,
    var message: String,
    val senderId: String,
    val senderDisplayName: String,
    var id: String = UUID.randomUUID().toString(),
    val timeStamp: String = "",
    var isFromMe: Boolean = false
) {
    fun toReportMessageJson(): String {
        // Values are quoted and escaped so message text cannot break the JSON structure
        return """{
                    "channel": ${JSONObject.quote(channel)},
                    "user_id": ${JSONObject.quote(senderId)},
                    "nickname": ${JSONObject.quote(senderDisplayName)},
                    "message_id": ${JSONObject.quote(id)},
                    "message": ${JSONObject.quote(message)}
                }""".trimIndent()
    }
}
