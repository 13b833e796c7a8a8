/*
 * Spinner listener that turns a selected position into a language code and passes it to the item's
 * onLanguageSelected callback; clearing the selection does nothing.
 */
package app.list

import android.view.View
import android.widget.AdapterView

class LanguageSelectionListener(
    private val item: LanguageSettingsItem,
    private val languages: List<Pair<String, String>>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Position indexes the pairs directly, so they must be in the same order as the adapter's
        // labels, as built in LanguageSettingsItem.bind.
        val language = languages[position]
        item.onLanguageSelected(language.first)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
