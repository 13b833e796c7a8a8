package webview

import app.home.base.BaseViewModel2
import org.koin.core.context.GlobalContext as AppGraph
import app.deeplink2.VideoPlayerControls
import settings.AppSettings

class DependencyHolder : BaseViewModel2() {

    private val controls: Lazy<VideoPlayerControls>

    init {
        val settingsScope = AppGraph.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        // Lazy lookup of the settings; the result is not kept.
        lazy<AppSettings> { settingsScope.get(AppSettings::class, null, null) }
        val controlsScope = AppGraph.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        // Nothing is resolved here; the root scope is queried only when controls is first read,
        // then cached.
        controls = lazy<VideoPlayerControls> { controlsScope.get(VideoPlayerControls::class, null, null) }
    }
}
