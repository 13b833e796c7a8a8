/*
 * Loads the current user's profile picture for Glide by delegation. loadData blocks on a profile
 * refresh, reads the user from the repository's profile state and builds the URL through
 * ProfileImageModelLoader.getProfileImageUrl. It then sets a 20-second HTTP timeout on the options
 * and delegates to the inner GlideUrl fetcher. Whose picture loads is decided by the profile
 * state, since no model is passed to this fetcher. cleanup releases the inner fetcher.
 */
package app.image.loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import java.io.InputStream
import app.logging3.CrashlyticsLog as Logger

internal class ProfileImageFetcher(
        private val profileModelLoader: ProfileImageModelLoader,
        private val width: Int,
        private val height: Int,
        private val options: Options)
    : DataFetcher<InputStream> {

    /**
     * Holds the delegate from the last successful setup so that cleanup can release it; null
     * otherwise.
     */
    private var innerFetcher: DataFetcher<InputStream>? = null

    override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            Logger.log("ProfileImageModelLoader", "load data", null, false)
            // A failed refresh still throws from blockingGet and ends the load through the catch
            // below.
            profileModelLoader.profileRepository.run {
                // The refresh result is ignored; the current profile is used either way.
                refreshProfile().blockingGet()

                // If the state has no value or no user, the !! throws a NullPointerException,
                // which the catch turns into onLoadFailed.
                this
                    .profileState()
                    .value
                    ?.user
            }!!
                .let { user ->
                    Logger.log("ProfileImageModelLoader", "user $user", null, false)
                    val profileImageUrl = profileModelLoader.getProfileImageUrl(user)
                    Logger.log("ProfileImageModelLoader", "profile image url $profileImageUrl", null, false)
                    val glideUrl = GlideUrl(profileImageUrl)
                    // HttpGlideUrlLoader.TIMEOUT is in milliseconds, so 20000 is 20 seconds. It is
                    // set on the same Options object before buildLoadData, so the inner loader
                    // sees it.
                    options.set(HttpGlideUrlLoader.TIMEOUT, 20000)
                    val loadData =
                        profileModelLoader.modelLoader.buildLoadData(
                            glideUrl,
                            width,
                            height,
                            options
                        ) as ModelLoader.LoadData<InputStream>
                    innerFetcher = loadData.fetcher
                    loadData.fetcher.loadData(priority, callback)
                }
        } catch (e: Exception) {
            // Failures in the refresh, the user lookup or the delegate setup all reach Glide
            // through this callback.
            callback.onLoadFailed(e)
        }
    }

    override fun getDataClass() = InputStream::class.java

    override fun cleanup() {
        innerFetcher?.cleanup()
        innerFetcher = null
    }

    override fun cancel() {
        // Ignored
    }

    override fun getDataSource() = DataSource.REMOTE
}
