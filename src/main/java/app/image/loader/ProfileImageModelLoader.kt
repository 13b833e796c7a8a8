/*
 * Glide model loader for UserEntity whose fetcher resolves the picture URL at fetch time.
 * buildLoadData keys the result by the model and returns a ProfileImageFetcher. getProfileImageUrl
 * joins the repository's base URL with a user's image token.
 */
package app.image.loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import app.logging3.CrashlyticsLog as Logger
import account2.SessionInfo as ProfileRepository
import app.user.UserEntity

class ProfileImageModelLoader(
        internal val modelLoader: ModelLoader<GlideUrl, InputStream>,
        internal val profileRepository: ProfileRepository
) : BaseGlideUrlLoader<UserEntity>(modelLoader) {

    override fun handles(model: UserEntity): Boolean = true

    /**
     * The model only builds the cache key; the fetcher is given this loader and the size and
     * options, but not the model.
     */
    override fun buildLoadData(model: UserEntity, width: Int, height: Int, options: Options)
            : ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(model),
            ProfileImageFetcher(this, width, height, options))

    // Not reached: buildLoadData is overridden and resolves the url itself.
    override fun getUrl(model: UserEntity, width: Int, height: Int, options: Options): String? = null

    /**
     * Plain concatenation with no separator, so a base ending in "b/" and token "t1" give "b/t1".
     * The base URL is read twice, once for the log and once for the result.
     */
    fun getProfileImageUrl(model: UserEntity): String {
        val url = profileRepository.profileImageBaseUrl()
        val imageToken = model.profileImageToken
        Logger.log("ProfileImageLoader", "profile image url: $url$imageToken", null, false)
        return profileRepository.profileImageBaseUrl() + imageToken
    }
}
