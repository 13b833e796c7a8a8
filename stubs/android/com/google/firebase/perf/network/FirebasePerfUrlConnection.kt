// Stand-in for Firebase Performance's FirebasePerfUrlConnection (firebase-perf is not served by
// Maven Central): opens the connection or stream itself, without collecting traces.
package com.google.firebase.perf.network

import java.io.InputStream
import java.net.URL

object FirebasePerfUrlConnection {
    @JvmStatic
    fun openStream(url: URL): InputStream = url.openStream()

    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
