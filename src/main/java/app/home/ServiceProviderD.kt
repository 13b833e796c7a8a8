package app.home

import org.koin.core.scope.Scope as b_2
import app.deeplink2.VideoPlayerControls

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderD(scope: b_2): () -> Any? = { scope.get(VideoPlayerControls::class, null, null) }
