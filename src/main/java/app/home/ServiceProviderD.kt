/*
 * Returns a factory that resolves VideoPlayerControls from the scope each time it is called.
 */
package app.home

import org.koin.core.scope.Scope
import app.deeplink2.VideoPlayerControls

fun ServiceProviderD(scope: Scope): () -> Any? = { scope.get(VideoPlayerControls::class, null, null) }
