/*
 * List row that binds a language spinner. bind reads the available codes from the locale store,
 * pairs each code with a label, and fills the spinner with those labels. It also wires a
 * LanguageSelectionListener, which reports the chosen code back through onLanguageSelected. It
 * then preselects the current language and sets a click listener on the container.
 */
package app.list

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.clicks.ActionClickListener
import app.locale.LocaleManager
import com.jalleria.home.R
import app.databinding.SpinnerBaseBinding as ListItemSettingsLanguageBinding

class LanguageSettingsItem(
    settingsItem: SettingsItemUI,
    private val localeManager: LocaleManager,
    private val languagesMapper: LanguagesMapper,
    val onLanguageSelected: (String) -> Unit
) : ListItem<SettingsItemUI>(
    uniqueId = settingsItem.id.toString(),
    item = settingsItem,
    layoutId = R.layout.list_item_settings_language,
    onClick = null
) {

    override fun bind(holder: DayViewHolder, position: Int) {
        val itemBinding = holder.binding as ListItemSettingsLanguageBinding

        val spinner = itemBinding.spinner
        val languageCodes = localeManager.localeStore.getLanguages()
        // Only "en" gets the label "eng"; "it" and every other code get "ita".
        val languages = languageCodes.map { code ->
            when (code) {
                "en" -> "en" to "eng"
                "it" -> code to "ita"
                else -> code to "ita"
            }
        }
        val languageNames = languages.map { it.second }

        spinner.adapter = StringListAdapter(ArrayList(languageNames))
        spinner.onItemSelectedListener = LanguageSelectionListener(this, languages)

        // set the selection based on the current available language
        val currentLanguage = localeManager.localeStore.getCurrentLanguage()
        // The index is picked from the value, not searched in languages: "it" selects position 1,
        // and any other current language selects position 0.
        val indexOfCurrentLanguage = if (currentLanguage == "it") 1 else 0
        spinner.setSelection(indexOfCurrentLanguage)

        val container = itemBinding.container
        container.setOnClickListener(ActionClickListener(itemBinding, 5))
    }
}
