/*
 * Holds a lazily resolved VideoPlayerControls from Koin's root scope; the lookup runs on the first
 * read of deepLinkRouter.value.
 */
package webview

import app.home.base.BaseViewModel2
import org.koin.core.context.GlobalContext
import app.deeplink2.VideoPlayerControls
import settings.AppSettings

class DependencyHolder : BaseViewModel2() {

    val deepLinkRouter: Lazy<VideoPlayerControls>

    init {
        // GlobalContext.get() runs in init, so Koin must be started before this holder is
        // constructed.
        val settingsScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        // Lazy lookup of the settings; the result is not kept.
        lazy<AppSettings> { settingsScope.get(AppSettings::class, null, null) }
        val controlsScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        deepLinkRouter = lazy<VideoPlayerControls> { controlsScope.get(VideoPlayerControls::class, null, null) }
    }
}
