/*
 * Value for one settings row, compared by all four fields.
 */
package app.list

data class SettingsItemUI(
    val id: Int,
    @JvmField val title: String,
    val withSwitcher: Boolean,
    @JvmField val withChevron: Boolean
)
