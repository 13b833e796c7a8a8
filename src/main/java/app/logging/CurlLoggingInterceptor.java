/*
 * OkHttp interceptor that logs each request as a curl command and each response as one summary
 * line. Both lines go to Log.d under one tag. The three public flags start false, so nothing is
 * logged until logRequests is set. logHeaders and logBodies only change the response line.
 * Response bodies are buffered without being consumed, so the caller can still read them.
 */
package app.logging;

import okio.Buffer;
import okio.BufferedSource;

import android.text.TextUtils;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp interceptor that logs each request as a curl command and each response as a one-line
 * summary.
 */
public final class CurlLoggingInterceptor implements Interceptor {
    /**
     * Charset used for bodies whose content type names no charset.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Only adds response headers to the summary; request headers are always written into the curl
     * command.
     */
    public boolean logHeaders;
    public boolean logBodies;
    public boolean logRequests;


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (logRequests) {
            StringBuilder curls = new StringBuilder("curl -v -X " + request.method() + "  \"" + request.url() + "\"  ");

            //Get headers
            Headers headers = request.headers();
            // toMultimap groups repeated header names, so each name gives one -H argument with its
            // values separated by spaces.
            for (Map.Entry<String, List<String>> header : headers.toMultimap().entrySet()) {
                curls.append("-H \"").append(header.getKey()).append(":");
                List<String> values = header.getValue();
                for (String value : values) {
                    curls.append(" ").append(value);
                }
                curls.append("\" ");
            }

            //Get content type
            RequestBody requestBody = request.body();
            // The body's content type is not part of request.headers(), so it is added as its own
            // -H argument.
            if (requestBody != null && requestBody.contentType() != null) {
                curls.append(" -H \"Content-Type: ").append(requestBody.contentType().toString()).append("\" ");
            }

            //Get body
            String bodyPayload = null;
            String method = request.method();
            // Only these three methods have their body copied; for other methods the command
            // carries no -d.
            if (TextUtils.equals(method, "POST") || TextUtils.equals(method, "PUT") || TextUtils.equals(method, "PATCH")) {
                final RequestBody copy = request.body();
                // Multipart form bodies are left out. Other bodies are written into an in-memory
                // buffer and read as UTF-8.
                if (copy == null || copy.contentType() == null || !copy.contentType().toString().contains("multipart/form-data")) {
                    try {
                        final Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        bodyPayload = buffer.readUtf8();
                    } catch (final IOException e) {
                        // The body is left out of the command
                    }
                }
            }

            // A null or empty payload adds no -d argument.
            if (!TextUtils.isEmpty(bodyPayload)) {
                RequestBody requestBody1 = request.body();
                if (requestBody1 != null && requestBody1.contentType() != null) {
                    // JSON quotes are escaped so the payload stays inside the double-quoted -d
                    // argument, for example {"a":1} becomes -d "{\"a\":1}".
                    if (requestBody1.contentType().toString().contains("application/json")) {
                        bodyPayload = bodyPayload.replace("\"", "\\\"");
                    }
                }
                curls.append("-d \"").append(bodyPayload).append("\"");
            }


            Log.d("DemoCurlInterceptor", curls.toString());
        }

        // The time measured covers the rest of the chain, including the network call.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // Calculate the time difference
        if (logRequests) {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            ResponseBody responseBody = response.body();
            // OkHttp reports -1 when the length is unknown. A value of 512 prints as "512-byte".
            long contentLength = responseBody.contentLength();
            String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";

            StringBuilder statusText = new StringBuilder()
                    .append(response.code())
                    .append("  |  ")
                    .append(response.message())
                    .append("  |  ").append(response.request().url());

            if (logHeaders) {
                Headers headers = response.headers();
                if (headers != null && headers.size() > 0) {
                    statusText.append("  |  ").append(headers.toMultimap().toString());
                }
            }

            statusText.append("  |  ")
                    .append(tookMs)
                    .append("ms");

            if (!logBodies) {
                statusText.append("  |  ").append(bodySize).append(" body.");
            } else {
                String contentEncoding = response.headers().get("Content-Encoding");

                // Only bodies with no encoding or identity encoding are decoded; gzip and similar
                // encodings are only noted.
                if (contentEncoding == null || contentEncoding.equalsIgnoreCase("identity")) {
                    BufferedSource source = responseBody.source();
                    // Loads the whole body into the source's buffer without consuming it, so the
                    // body is still there for the caller.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.getBuffer();

                    Charset charset = UTF8;
                    boolean charsetKnown = true;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8);
                        } catch (UnsupportedCharsetException e) {
                            statusText.append("  |  couldn't decode the response body; charset is likely malformed.");
                            charsetKnown = false;
                        }
                    }

                    if (charsetKnown) {
                        if (!isPlaintext(buffer)) {
                            statusText.append("  |  binary ").append(buffer.size()).append("-byte body omitted.");
                        } else {
                            statusText.append("  |  ").append(buffer.size()).append("-byte body");

                            // Checks the declared length, not the buffer size, so an unknown
                            // length of -1 still prints the text.
                            if (contentLength != 0) {
                                // Reads from a clone so the original buffer keeps its bytes for
                                // whoever reads the response next.
                                String body = buffer.clone().readString(charset);
                                statusText.append("  |  ").append(body);
                            }

                            statusText.append(".");
                        }
                    }
                } else {
                    statusText.append("  |  encoded body omitted.");
                }
            }

            Log.d("DemoCurlInterceptor", statusText.toString());
        }

        // The response is returned as proceed gave it.
        return response;

    }

    /**
     * Copies at most the first 64 bytes and checks up to 16 code points. A control character that
     * is not whitespace, such as 0x00, means the body is binary, while a tab or newline passes. An
     * empty buffer counts as plain text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multibyte character cut off at the 64-byte prefix boundary also lands here and is
            // treated as binary.
            return false; // Truncated UTF-8 sequence.
        }
    }
}
