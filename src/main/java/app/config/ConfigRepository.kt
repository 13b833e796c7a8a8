package app.config

import app.api2.ContentSummary
import app.api2.DataProvider
import io.reactivex.Single
import translation.model.Vocabulary

/**
 * The settings screen's entries under their vocabulary titles: the language (a switcher), then
 * notifications, feedback, share and rate, each with a chevron; order is the entry's id (the
 * settings screen acts on 1 notifications, 3 share and 4 rate).
 */
class ConfigRepository(private val vocabulary: Vocabulary) : DataProvider {
    override fun getSource(): Single<List<ContentSummary>> = Single.fromCallable {
        listOf("jcom_settingsLanguage", "jcom_settingsNotifications", "jcom_settingsFeedback", "jcom_settingsShare", "jcom_settingsRate")
            .mapIndexed { order, key -> ContentSummary(order, vocabulary[key].text, order == 0, order != 0) }
    }
}
