/*
 * Carries a deeplink URL string as one kind of DeeplinkItem.
 */
package app.deeplink

data class OpenClubApp(
    val deeplinkUrl: String
) : DeeplinkItem()
