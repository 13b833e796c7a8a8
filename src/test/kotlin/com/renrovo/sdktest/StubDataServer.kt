package com.renrovo.sdktest

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress

/** Serves stubs/data over HTTP on a free local port; "{stub}" in text files becomes the server's base URL. */
class StubDataServer : Closeable {
    private val root = File("stubs/data")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.trimStart('/'))
            val bytes = when {
                !file.isFile -> null
                file.extension in setOf("json", "mpd") -> file.readText().replace("{stub}", base).toByteArray()
                else -> file.readBytes()
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = base + path

    override fun close() = server.stop(0)
}
