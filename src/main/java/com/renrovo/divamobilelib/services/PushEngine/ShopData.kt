/*
 * Turns a push JSON message into a ShopData record, or into null when the message is not usable.
 * parseHead checks the outer fields and hands the Body object to parse, which reads the display
 * and action fields from it. Messages are turned away when Id is empty, TimeCode does not parse,
 * Type is not "shop" or a companion action has no extId.
 */
package com.renrovo.divamobilelib.services.PushEngine

import com.renrovo.divacorelib.utils.DateParser
import com.renrovo.divamobilelib.events.Tuple5
import com.renrovo.divacorelib.utils.TimeParser
import org.json.JSONObject
import java.util.Date

data class ShopData(
        val id: String,
        val timeCode: Date,
        val type: String,
        val refBody: String,

        val expireDate: Date?,
        val displayDuration: Long,
        val extId: String?,
        val title: String,
        val description: String,
        val imageUrl: String,
        val actionIcon: String,
        val actionText: String,
        val actionType: ActionType,
        val actionUrl: String,
        val template: String,
        val position: String
) {
    companion object {
        /**
         * Each early return gives null, so parse can drop a bad message before it reads Body. The
         * Type check ignores case, so "SHOP" also passes.
         */
        private fun parseHead(json: JSONObject): Tuple5<String, Date, String, String, JSONObject>? {
            val id = json.optString("Id").takeIf { it.isNotEmpty() } ?: return null
            val timeCode = json.optString("TimeCode").let { DateParser.parseIso(it, null) } ?: return null
            val type = json.optString("Type").takeIf { it.equals("shop", ignoreCase = true) } ?: return null
            val refBody = json.optString("RefBody")
            val body: JSONObject = json.optJSONObject("Body")
            return Tuple5(id, timeCode, type, refBody, body)
        }

        fun parse(json: JSONObject): ShopData? {
            val head = parseHead(json) ?: return null
            val (id, timeCode, type, refBody, body) = head
            val actionType = ActionType.parse(body.optString("actionType"));
            // optString gives "" for a missing key, and takeIf turns that into null, so the
            // companion check below sees a missing extId as null.
            val extId: String? = body.optString("extId").takeIf { it.isNotEmpty() }

            // A companion action cannot be shown without an external id
            if (actionType == ActionType.companion && extId == null)
                return null

            // Unlike TimeCode, expireDate may stay null without the message being dropped.
            val expireDate: Date? = body.optString("expireDate").let { DateParser.parseIso(it, null) }
            // getString, unlike the optString calls here, throws JSONException when the key is
            // missing. A null result from TimeParser falls back to Long.MAX_VALUE.
            val displayDuration: Long = TimeParser.parseToMillis(body.getString("displayDuration"), false, 1) ?: Long.MAX_VALUE
            val title = body.optString("title")
            val description = body.optString("description")
            val imageUrl = body.optString("imageUrl")
            val actionIcon = body.optString("actionIcon")
            val actionText = body.optString("actionText")
            val actionUrl = body.optString("actionUrl")
            val template = body.optString("template")
            val position = body.optString("position")
            // Arguments are passed by position, so actionType has to follow actionText, as in the
            // constructor.
            return ShopData(id, timeCode, type, refBody, expireDate, displayDuration, extId, title, description, imageUrl, actionIcon, actionText, actionType, actionUrl, template, position)
        }
    }
}
