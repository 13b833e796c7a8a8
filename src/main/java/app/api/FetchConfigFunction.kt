/*
 * Takes the config descriptor and starts three content requests and a server clock request. It
 * zips them with the descriptor through ConfigCombiner into one AppConfig.
 */
package api

import app.config4.LocalConfig
import app.config5.AppConfig
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

internal class FetchConfigFunction(private val repository: ConfigRepositoryImpl) :
    (LocalConfig) -> Single<AppConfig> {

    override fun invoke(localConfig: LocalConfig): Single<AppConfig> = repository.run {
        val localConfigSource = Single.just(localConfig)
        val matchInfo = configService.getMatchList(localConfig.vocabularyUrl.orEmpty())
        val menuRemote = configService.getMatchDetails(localConfig.menuUrl.orEmpty())
        val menuUpload = configService.getMatchDetails(localConfig.menuUploadUrl.orEmpty())
        // If the clock request fails or takes longer than one second, device time in seconds is
        // used instead. So only the content requests can fail the zip.
        val serverTimestamp = configService.getMatchCount("https://time.akamai.com/")
            .timeout(1, TimeUnit.SECONDS).onErrorResumeNext(TimestampFunction)

        Single.zip(
            localConfigSource,
            matchInfo,
            menuRemote,
            menuUpload,
            serverTimestamp,
            ConfigCombiner(repository)
        )
    }
}
