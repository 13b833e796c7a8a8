/*
 * Registers Glide loaders for two model types, UserEntity and CoverImageEntity, so that Glide can
 * fetch them as InputStreams. Each factory wraps Glide's own loader for GlideUrl models and passes
 * it into the custom loader together with dependencies from Koin. Those dependencies are held as
 * lazy injections and are resolved only when Glide first builds a loader for either type.
 */
package com.jalleria.data.features.profile.glide

import android.content.Context
import app.category.CoverImageEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import repositories.ConfigRepository
import app.image.loader.PhotoModelLoader
import app.image.loader.ProfileImageModelLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.distribution.photos.UrlBuilder
import account2.SessionInfo
import app.user.UserEntity
import java.io.InputStream

@GlideModule
class JuventusGlideModule : AppGlideModule(), KoinComponent {

    /**
     * Kept as a Lazy so Koin is queried only inside build. Koin must be started before Glide first
     * requests a loader of either model type.
     */
    private val cacheLazy = inject<SessionInfo>()

    private val loaderLazy = inject<UrlBuilder>()

    private val storeLazy = inject<ConfigRepository>()

    override fun registerComponents(
            context: Context,
            glide: Glide,
            registry: Registry
    ) {
        // append adds this factory after any loaders already registered for UserEntity and does
        // not replace them.
        registry.append(UserEntity::class.java, InputStream::class.java, object : ModelLoaderFactory<UserEntity, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory) =
                    ProfileImageModelLoader(
                            multiFactory.build(
                                    GlideUrl::class.java,
                                    InputStream::class.java
                            ),
                            cacheLazy.value
                    )

            // Nothing to release, because the factory holds no resources of its own.
            override fun teardown() {}
        })
        // Same pattern for cover images, where PhotoModelLoader also receives the URL builder and
        // the config repository.
        registry.append(CoverImageEntity::class.java, InputStream::class.java, object : ModelLoaderFactory<CoverImageEntity, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory) =
                    PhotoModelLoader(
                            multiFactory.build(
                                    GlideUrl::class.java,
                                    InputStream::class.java
                            ),
                            loaderLazy.value,
                            storeLazy.value
                    )

            override fun teardown() {}
        })
    }
}
