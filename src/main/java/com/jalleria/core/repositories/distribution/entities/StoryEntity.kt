/*
 * Describes one news story: a Serializable data class that is also a NewsItem, forwarding most
 * fields to NewsItem and keeping headline, summary and entityCode only here.
 */
package com.jalleria.core.repositories.distribution.entities

import app.category.NewsItem
import java.io.Serializable
import java.util.Date

data class StoryEntity(
	override val id: String,
	val title: String,
	val headline: String,
	val summary: String,
	val createdBy: String?,
	val image: ImageEntity?,
	val tags: List<TagEntity>,
	override val slug: String,
	val contentDate: Date,
	val type: String,
	val isFavorite: Boolean,
	val entityCode: String?
) :
	NewsItem(
		id,
		title,
		createdBy,
		image,
		tags,
		slug,
		contentDate,
		type,
		isFavorite
	), Serializable
