/*
 * Turns a loaded ConfigEntity into SplashItems and posts them to the view model's splashItems. It
 * keeps the splash entity and only the sponsors for the current locale and the splash page.
 * Because it uses postValue, it may run off the main thread.
 */
package app.home.base

import app.config2.ConfigEntity
import app.config2.SponsorEntity.SponsorTargetPage
import app.splash.model.SplashItems

class MapToSplashItems(
    private val viewModel: SplashViewModel
) : (ConfigEntity) -> Unit {

    override fun invoke(config: ConfigEntity) {
        viewModel.splashItems.postValue(SplashItems(
            splashEntity = config.splashEntity,
            sponsors = config.sponsors.sponsorsFor(
                viewModel.localeProvider.currentLocale(),
                SponsorTargetPage.SPLASH_SCREEN
            )
        ))
    }
}
