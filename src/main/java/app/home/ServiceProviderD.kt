package app.home

import Ug.b_2
import app.deeplink2.VideoPlayerControls

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderD(scope: b_2): () -> Any? = { scope.b(null, VideoPlayerControls::class, null) }
