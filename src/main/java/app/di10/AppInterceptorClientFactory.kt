package app.di10

import android.app.Application
import app.distribution.photos.AppHeaderInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * A new builder is made on each call; an Application binding must exist in scope.
 */
val AppInterceptorClientFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    val httpBuilder = OkHttpClient.Builder().j0(30, TimeUnit.SECONDS).R0(30, TimeUnit.SECONDS)

    httpBuilder.c(AppHeaderInterceptor(scope.get(Application::class, null, null) as Application))
}
