package splashstate

import app.config2.SponsorEntity
import app.home.base.SplashViewModel
import io.reactivex.functions.Action
import splashcontent.SplashData

/**
 * Config and session are in: the splash shows its sponsors for the app's culture. The config
 * names no splash video, so the video's urls are empty and the splash ends once they are shown.
 */
class ConfigReadyAction(private val viewModel: SplashViewModel) : Action {
    override fun run() {
        val config = viewModel.lazyConfigRepository.value
        val sponsors = config.getConfig().sponsors
            .findSponsors(config.currentCulture(), SponsorEntity.SponsorTargetPage.SPLASH_SCREEN)
        viewModel.reloadEvent.postValue(SplashData(SplashData.SplashVideo("", ""), sponsors))
    }
}
