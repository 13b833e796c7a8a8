package splashstate

import app.config2.ConfigEntity
import app.home.base.SplashViewModel
import io.reactivex.rxjava3.functions.Function

/** The loaded config: an app below the config's minimum version is asked to update. */
class ConfigResultHandler(private val viewModel: SplashViewModel) : Function<ConfigEntity, ConfigEntity> {
    override fun apply(config: ConfigEntity): ConfigEntity {
        viewModel.forceUpdate.postValue(config.forceUpdateInfo.enabled)
        return config
    }
}
