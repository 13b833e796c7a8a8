package app.splash.model

import app.config2.SplashEntity
import app.config2.SponsorEntity

/** The splash page's image and the sponsors shown on it. */
data class SplashItems(val splashEntity: SplashEntity, val sponsors: List<SponsorEntity>)
