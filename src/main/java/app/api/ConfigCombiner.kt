/*
 * Builds one AppConfig from the five results zipped in FetchConfigFunction and persists what comes
 * with it: the server-to-device clock offset, the remote vocabulary, the config as JSON and in
 * memory, and the app version code. Arguments arrive by zip position: the vocabularyUrl list is
 * vocabulary, the menuUrl response is menuRemote and the menuUploadUrl response is matchInfo.
 */
package api

import app.config4.LocalConfig
import app.config4.MenuModel
import app.config4.VideoSummary
import app.config5.AppConfig
import androidx.core.content.pm.PackageInfoCompat
import io.reactivex.rxjava3.functions.Function5

internal class ConfigCombiner(private val repository: ConfigRepositoryImpl) :
    Function5<LocalConfig, List<VideoSummary>, MenuModel, MenuModel, Long, AppConfig> {

    override fun apply(
        localConfig: LocalConfig,
        vocabulary: List<VideoSummary>,
        menuRemote: MenuModel,
        matchInfo: MenuModel,
        serverTimestamp: Long,
    ): AppConfig = repository.run {
        val currentTimestamp = System.currentTimeMillis()
        // This is the device-to-server offset in milliseconds. A server time of 1000 s and a
        // device time of 999500 ms give 500.
        val timestamp = serverTimestamp * 1000 - currentTimestamp

        prefsDataSource.preferences.edit().putLong("exact_time_diff", timestamp).commit()
        storeVocabulary(vocabulary)

        val remoteConfig = AppConfig(localConfig, menuRemote, matchInfo)
        prefsDataSource.cachedConfig = remoteConfig
        prefsDataSource.preferences.edit()
            .putString("saved_config_model", prefsDataSource.gson.toJson(remoteConfig)).commit()
        val versionCode = PackageInfoCompat.getLongVersionCode(application.packageManager.getPackageInfo(application.packageName, 0)).toInt()
        prefsDataSource.cachedVersion = versionCode
        prefsDataSource.preferences.edit().putInt("success_version_code", versionCode).commit()
        remoteConfig
    }
}
