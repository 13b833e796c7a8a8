package webview

import app.home.base.BaseViewModel2
import injection.AppGraph
import app.deeplink2.VideoPlayerControls
import settings.AppSettings

class DependencyHolder : BaseViewModel2() {

    private val controls: Lazy<VideoPlayerControls>

    init {
        val settingsScope = AppGraph.get().container.rootScope
        // Lazy lookup of the settings; the result is not kept.
        lazy<AppSettings> { settingsScope.resolve(null, AppSettings::class, null) }
        val controlsScope = AppGraph.get().container.rootScope
        // Nothing is resolved here; the root scope is queried only when controls is first read,
        // then cached.
        controls = lazy<VideoPlayerControls> { controlsScope.resolve(null, VideoPlayerControls::class, null) }
    }
}
