/*
 * Holds splash image addresses for landscape and portrait orientation.
 */
package app.config2

data class SplashEntity(
        val splashLandscapeUrl: String,
        val splashPortraitUrl: String
)
