/*
 * Transfer listeners given to a source are dropped, so nothing is told of the bytes moved, unlike
 * media3's OkHttpDataSource, which reports each transfer to them.
 */
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.Call

/**
 * Stand-in for ExoPlayer 2's OkHttp extension, which Maven Central does not serve: each
 * ExoPlayer 2 data source hands its calls to media3's OkHttpDataSource on the given client.
 */
class OkHttpDataSourceFactory(client: Call.Factory, userAgent: String?) : DataSource.Factory {
    private val factory = OkHttpDataSource.Factory(client).setUserAgent(userAgent)

    override fun createDataSource(): DataSource = object : DataSource {
        private val source = factory.createDataSource()

        override fun addTransferListener(transferListener: TransferListener) {}

        override fun open(dataSpec: DataSpec): Long = source.open(
            androidx.media3.datasource.DataSpec.Builder()
                .setUri(dataSpec.uri)
                .setHttpMethod(dataSpec.httpMethod)
                .setHttpBody(dataSpec.httpBody)
                .setHttpRequestHeaders(dataSpec.httpRequestHeaders)
                .setPosition(dataSpec.position)
                .setLength(dataSpec.length)
                .setKey(dataSpec.key)
                .setFlags(dataSpec.flags)
                .build()
        )

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

        override fun getUri(): Uri? = source.uri

        override fun getResponseHeaders(): Map<String, List<String>> = source.responseHeaders

        override fun close() = source.close()
    }
}
