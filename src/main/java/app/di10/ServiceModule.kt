/*
 * Registers two Koin singletons: the GalleryService built by the ForgeApiDefinition function, and
 * a DistributionGalleryRepository exposed as RequestFactory, with its three arguments resolved by
 * type.
 */
package app.di10

import org.koin.core.module.Module
import org.koin.dsl.module
import wa.DistributionGalleryRepository

object ServiceModule {

    val module: Module = module {
            single<com.jalleria.data.features.gallery.service.GalleryService>(definition = ForgeApiDefinition)

            single<net.rentarex.RequestFactory> {
                DistributionGalleryRepository(
                    get(),
                    get(),
                    get()
                )
            }
        }

}
