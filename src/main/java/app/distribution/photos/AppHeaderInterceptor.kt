/*
 * OkHttp interceptor that sets a header whose name and value come from string resources. Retrofit
 * service methods can opt out through an annotation on the method.
 */
package app.distribution.photos

import android.app.Application
import com.jalleria.R
import retrofit2.Invocation
import okhttp3.Interceptor
import okhttp3.Response

// Adds the app header unless the invoked service method is annotated with @SkipAppHeaders.
class AppHeaderInterceptor(private val application: Application) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Retrofit tags each request with its Invocation. A request without that tag makes the
        // safe-call chain yield null, so skipAppHeaders is false and the header is added.
        val skipAppHeaders = chain.request().tag(Invocation::class.java)?.method()?.annotations?.find { it is SkipAppHeaders } != null

        return chain.proceed(chain.request().let {
            if (skipAppHeaders) it else
                it.newBuilder()
                    .header(
                        application.getString(R.string.key_header_name),
                        application.getString(R.string.key_header_value)
                    )
                    .build()
        })
    }
}
