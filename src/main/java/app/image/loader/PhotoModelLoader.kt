/*
 * Glide model loader for CoverImageEntity that puts off URL resolution until fetch time.
 * buildLoadData keys the result by the model and returns a PhotoImageFetcher. It passes in this
 * loader, so the fetcher can reach photoRepository and the wrapped GlideUrl modelLoader.
 */
package app.image.loader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import com.bumptech.glide.signature.ObjectKey
import app.distribution.photos.UrlBuilder
import java.io.InputStream
import repositories.ConfigRepository
import app.category.CoverImageEntity

class PhotoModelLoader(
    internal val modelLoader: ModelLoader<GlideUrl, InputStream>,
    distributionApiUrlBuilder: UrlBuilder,
    internal val photoRepository: ConfigRepository
) : BaseGlideUrlLoader<CoverImageEntity>(modelLoader) {

    /**
     * Accepts every model, so each CoverImageEntity sent to this loader is fetched through it.
     */
    override fun handles(
        model: CoverImageEntity
    ): Boolean = true

    override fun buildLoadData(
        model: CoverImageEntity,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // ObjectKey relies on the model's equals and hashCode, so models that compare equal share
        // one cache entry.
        return ModelLoader.LoadData(
            ObjectKey(model),
            PhotoImageFetcher(this,
                model,
                width,
                height,
                options)
        )
    }

    // Not reached: buildLoadData is overridden and resolves the url itself.
    override fun getUrl(
        model: CoverImageEntity,
        width: Int,
        height: Int,
        options: Options
    ): String? = null
}
