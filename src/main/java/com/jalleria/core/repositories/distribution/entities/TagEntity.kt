/*
 * Holds one serializable story tag: title, slug, optional author and date.
 */
package com.jalleria.core.repositories.distribution.entities

import java.io.Serializable
import java.util.Date

data class TagEntity(val title: String, val slug: String, val createdBy: String?, val contentDate: Date) : Serializable
