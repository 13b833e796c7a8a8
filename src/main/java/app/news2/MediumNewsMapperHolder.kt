/*
 * Holds one ContentItemListMapper, exposed to Java as a plain public field.
 */
package app.news2

import app.feed.mapper.ContentItemListMapper

class MediumNewsMapperHolder(@JvmField val mediumNewsUIMapper: ContentItemListMapper)
