/*
 * Resolves an image URL at load time and then hands the download to another Glide fetcher.
 * loadData blocks on an API-only repository lookup for the model's slug and formats the image URL
 * with the model's format. It then asks the wrapped GlideUrl loader of PhotoModelLoader for load
 * data, keeps that inner fetcher and delegates to it with the same callback. cleanup releases the
 * inner fetcher.
 */
package app.image.loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream
import app.category.CoverImageEntity
import app.network.FetchPolicy
import app.network.withPolicy

internal class PhotoImageFetcher(
        private val photoModelLoader: PhotoModelLoader,
        private val model: CoverImageEntity,
        private val width: Int,
        private val height: Int,
        private val options: Options
)
    : DataFetcher<InputStream> {

    /**
     * Set only after the delegate has been built, so it stays null when resolution fails and
     * cleanup then has nothing to release.
     */
    private var innerFetcher: DataFetcher<InputStream>? = null

    override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // Blocks the calling thread until the first emission; an empty stream makes
            // firstOrError fail, and the catch below reports that as a load failure.
            val photo = photoModelLoader.photoRepository.loadLogo(model.slug)
                .withPolicy(FetchPolicy.ONLY_API).firstOrError().blockingGet().data
            // A null image gives a null url, which is passed on to GlideUrl as it is.
            val url = photo.image?.formatUrl(model.format)

            val loadData =
                photoModelLoader.modelLoader.buildLoadData(
                    GlideUrl(url),
                    width,
                    height,
                    options
                ) as ModelLoader.LoadData<InputStream>
            innerFetcher = loadData.fetcher
            loadData.fetcher.loadData(priority, callback)
        } catch (e: Exception) {
            // Any exception from the lookup, the URL building or the delegate setup is reported
            // through the callback instead of propagating.
            callback.onLoadFailed(e)
        }
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun cleanup() {
        innerFetcher?.cleanup()
        innerFetcher = null
    }

    override fun cancel() {
        // Ignored
    }

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
