package app.di10

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * A new builder is made on each call; both timeouts are 30 seconds.
 */
val OkHttpClientFactory = { _: Ug.b_2, _: Rg.a_2 ->
    OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
}
