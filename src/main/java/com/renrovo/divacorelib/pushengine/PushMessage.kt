/*
 * Carries one parsed push update: its time, source, key and JSON body.
 */
package com.renrovo.divacorelib.pushengine

import org.json.JSONObject
import java.util.Date

class PushMessage(
    val timestamp: Date,
    val source: String,
    val key: String,
    val payload: JSONObject
)
