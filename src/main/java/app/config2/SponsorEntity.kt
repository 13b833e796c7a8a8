/*
 * Describes one sponsor entry. Sponsors filters entries by culture and target page, and sorts them
 * by their nullable index.
 */
package app.config2

data class SponsorEntity(
        val id: String,
        val text: String,
        val contentDescription: String?,
        val culture: String,
        val link: String,
        val targetPage: SponsorTargetPage,
        val imageUrl: String,
        val index: Int?,
        val hexColor: String?
) {

    enum class SponsorTargetPage {
        SPLASH_SCREEN, HAMBURGER_MENU, MATCHES;

        companion object
    }
}
