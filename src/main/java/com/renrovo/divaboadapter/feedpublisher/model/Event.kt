/*
 * Holds an event's code and id, both nullable strings.
 */
package com.renrovo.divaboadapter.feedpublisher.model

data class Event(val code: String?, val id: String?)
