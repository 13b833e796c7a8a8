/*
 * Static HTTP helper built on OkHttp, with calls wrapped by Firebase Performance Monitoring. It
 * uses a shared client for async GETs, a disk-cached image client created by init, and a fresh
 * client for each POST and each fetchBody call. Async GET and POST results pass through
 * ResponseCallbackAdapter, which reads the body and optionally moves delivery to the main thread.
 * They then go through the notify and log methods, which log and forward to ResponseCallback.
 * Images load either to a BitmapCallback or straight into an ImageView. The SSL pair is read only
 * when a client is built, and init must run before any image call or cancelAll, since imageClient
 * is assigned nowhere else.
 */
package com.renrovo.divacorelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import app.status.AppUserAgent;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    public static final String TAG = "v";

    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.get("application/json; charset=utf-8");

    /**
     * Built during class initialization, while sslSocketFactory and trustManager are still null,
     * so this client always has OkHttp's default TLS setup. Even the first configureSsl call
     * initializes the class before it assigns anything.
     */
    static OkHttpClient client = HttpUtils.newClientBuilder().build();
    /**
     * Null until init runs; every image method and cancelAll dereference it.
     */
    private static OkHttpClient imageClient;
    /**
     * Both SSL fields must be non-null for newClientBuilder or post2 to apply them; setting only
     * one changes nothing.
     */
    private static SSLSocketFactory sslSocketFactory = null;
    private static X509TrustManager trustManager = null;

    /**
     * Affects only clients built afterwards, so call it before init for imageClient to use the
     * pair; each post2 call reads the current values.
     */
    public static void configureSsl(SSLSocketFactory sslSf, X509TrustManager trustMgr) {
        HttpUtils.sslSocketFactory = sslSf;
        HttpUtils.trustManager = trustMgr;
    }

    /**
     * Calling init again replaces imageClient with a new client over the same cache directory;
     * calls still running on the old client are not reached by cancelAll.
     */
    public static void init(Context context) {
        File cacheDir = new File(context.getCacheDir(), "icons");
        Cache imageCache = new Cache(cacheDir, 10 * 1024 * 1024); // 10 MiB
        imageClient = newClientBuilder().cache(imageCache).build();
    }

    /**
     * Blocking GET on the calling thread with a new default OkHttpClient, so this class's
     * User-Agent, timeouts and SSL pair do not apply. Returns the body text for a 2xx status and
     * null for any other status, a missing body or an IOException; for example, a 404 gives null.
     * Try-with-resources closes the response. Only IOException is caught, so a malformed URL
     * throws from the request builder to the caller.
     */
    public static String fetchBody(String url) {
        OkHttpClient requestClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        try (
                Response response = FirebasePerfOkHttpClient.execute(
                        requestClient.newCall(request)
                )
        ) {
            if (!response.isSuccessful() || response.body() == null)
                return null;

            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Async GET whose callback is posted to the main thread; returns the Call, or null if the
     * request could not be built.
     */
    public static Call get(String url, ResponseCallback callback) {
        return enqueueGet(url, callback, true);
    }

    public static void notifyPostResponse(final String url, final ResponseCallback callback, IOException e, Response response, String body) {
        logPostResponse(url, callback, e, response, body);
    }

    public static void notifyPostError(final String url, final Exception e, final ResponseCallback callback) {
        logPostError(url, e, callback);
    }

    /**
     * Logs, then forwards only when response is non-null. Failures from ResponseCallbackAdapter
     * carry a null response, so on the POST path they stop here after logging.
     */
    private static void logPostResponse(String url, final ResponseCallback callback, IOException e, Response response, String body) {
        if(e != null) {
            // request failed miserably!
            Log.e(TAG, "POST ERROR " +  url);
            Log.e(TAG, e.getMessage(), e);
        } else {
            Log.d(TAG, "POST <- " +  url);
        }

        if(response == null) {
            return;
        }

        callback.onResponse(e, response, body);
    }

    /**
     * Reached when the POST could not be built or enqueued; it always calls back, wrapping the
     * exception as the cause of an IOException, with null response and body.
     */
    private static void logPostError(String url, Exception e, final ResponseCallback callback) {
        Log.e(TAG, "POST ERROR " + url);
        Log.e(TAG, e.getMessage(), e);

        callback.onResponse(new IOException(e), null, null);
    }

    public static void notifyGetResponse(final String url, final ResponseCallback callback, IOException e, Response response, String body) {
        logGetResponse(url, callback, e, response, body);
    }

    public static void notifyGetError(final String url, final Exception e, final ResponseCallback callback) {
        logGetError(url, e, callback);
    }

    /**
     * Unlike the POST path, a transport error with no response still reaches the callback.
     */
    private static void logGetResponse(String url, final ResponseCallback callback, IOException e, Response response, String body) {
        if(e != null) {
            // request failed miserably!
            Log.e(TAG, "GET ERROR " +  url);
            Log.e(TAG, e.getMessage(), e);
        } else {
            Log.d(TAG, "GET <- " +  url);
        }

        // Success deliveries from ResponseCallbackAdapter always carry a response, so this guard
        // only matters for direct callers that pass neither.
        if(response == null && e == null) {
            return;
        }

        callback.onResponse(e, response, body);
    }

    /**
     * Same shape as logPostError: the callback is always called, with the wrapped exception and
     * null response and body.
     */
    private static void logGetError(String url, Exception e, final ResponseCallback callback) {
        Log.e(TAG, "GET ERROR " + url);
        Log.e(TAG, e.getMessage(), e);

        callback.onResponse(new IOException(e), null, null);
    }

    /**
     * Builds a GET with the app User-Agent on the shared client. ResponseCallbackAdapter reads the
     * body and, if onMainThread is true, posts the callback to the main looper; otherwise it runs
     * on OkHttp's callback thread. If building fails, for example on a malformed URL, the error
     * reaches notifyGetError under the same thread rule and null is returned.
     */
    public static Call enqueueGet(final String url, final ResponseCallback callback, Boolean onMainThread) {
        Log.d(TAG, "GET -> " +  url);

        Call call = null;
        try {
            Request request = new Request.Builder()
                    .method("GET", null)
                    .url(url)
                    .header("User-Agent", AppUserAgent.INSTANCE.getUserAgent())
                    .build();

            call = client.newCall(request);

            FirebasePerfOkHttpClient.enqueue(call, new ResponseCallbackAdapter(
                    (e, response, body) -> notifyGetResponse(url, callback, e, response, body),
                    true,
                    onMainThread.booleanValue()));

        } catch (Exception e) {
            final Exception err = e;

            // The runnable calls notifyGetError(url, err, callback).
            Runnable runnable = () -> notifyGetError(url, err, callback);

            if(onMainThread) {
                new Handler(Looper.getMainLooper()).post(runnable);
            } else {
                // Runs synchronously, so the callback has already fired when enqueueGet returns
                // null.
                runnable.run();
            }
        }

        return call;
    }

    /**
     * Returns the image client, not the shared GET client, and null before init.
     */
    public static OkHttpClient getClient() {
        return imageClient;
    }

    /**
     * Loads a bitmap on imageClient and reports to callback on OkHttp's callback thread, never
     * posted to the main thread. Build or enqueue failures report synchronously and return null.
     */
    public static Call loadImage(final String url, final BitmapCallback callback) {
        final Long startTime = new Date().getTime();
        Call call = null;
        try {
            Log.d(TAG, "GET IMAGE -> " +  url);
            Request request = new Request.Builder()
                    .method("GET", null)
                    .url(url)
                    .header("User-Agent", AppUserAgent.INSTANCE.getUserAgent())
                    .build();

            call = imageClient.newCall(request);
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    long currTime = new Date().getTime();
                    // Milliseconds since the call started, used only in log lines.
                    long timeElapsed = currTime - startTime;
                    Log.e(TAG, "GET IMAGE ERROR " +  url + " (" + timeElapsed + ")");

                    callback.onBitmapResponse(e, null, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Bitmap image = null;
                    boolean responseFail = false;

                    // OkHttp's isSuccessful accepts 200 to 299 and this class's isSuccessful
                    // accepts 200 to 399, so together only 2xx passes; a 304 is treated as a
                    // failure here.
                    if(response.isSuccessful() && isSuccessful(response)) {
                        long currTime = new Date().getTime();
                        long timeElapsed = currTime - startTime;

                        // decodeStream returns null when the bytes are not a decodable image,
                        // which is handled just below.
                        image = BitmapFactory.decodeStream(response.body().byteStream());
                        if(image != null) {
                            // Rejects images at most one pixel in both dimensions: 1x1 fails, 2x1
                            // passes.
                            if(image.getWidth() > 1 || image.getHeight() > 1) {
                                // cache() is non-null because init builds imageClient with a
                                // cache.
                                Log.d(TAG, "GET IMAGE <- " + url + " cacheHitCount:" + getClient().cache().hitCount() + " (" + timeElapsed + ")");
                            } else {
                                responseFail = true;
                            }
                        } else {
                            responseFail = true;
                        }
                    } else {
                        responseFail = true;
                    }

                    if(responseFail) {
                        // The failed response is still passed on, with a null bitmap.
                        callback.onBitmapResponse(new IOException("response not valid for bitmap"), response, null);
                    } else {
                        callback.onBitmapResponse(null, response, image);
                    }
                    // Closed only after the callback returns, so the callback can inspect the
                    // response synchronously but must not keep it for later use.
                    response.close();
                }
            });
        } catch (Exception e) {
            long currTime = new Date().getTime();
            long timeElapsed = currTime - startTime;

            Log.e(TAG, "GET IMAGE ERROR " +  url + " (" + timeElapsed + ")");
            Log.e(TAG, e.getMessage(), e);

            // Any exception while building or enqueuing is reported with the same message,
            // including a null imageClient before init.
            callback.onBitmapResponse(new IOException("invalid url"), null, null);
        }

        return call;
    }

    /**
     * POSTs jsonBody with a new client per call: 30-second timeouts, plus the SSL pair when both
     * are set. The one-argument adapter constructor reads the body and posts delivery to the main
     * thread. cancelAll cannot reach these calls, because their client is not shared.
     */
    public static Call post2(final String url, String jsonBody, final ResponseCallback callback) {
        Log.d(TAG, "POST -> " + url);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if(sslSocketFactory!=null && trustManager!=null) {
            builder = builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        OkHttpClient client2 = builder.build();
        // With a MediaType given first, OkHttp encodes jsonBody using the type's charset, here
        // UTF-8.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonBody);

        Call call = null;
        try {
            Request request = new Request.Builder()
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .header("User-Agent", AppUserAgent.INSTANCE.getUserAgent())
                    .build();

            call = client2.newCall(request);

            FirebasePerfOkHttpClient.enqueue(call, new ResponseCallbackAdapter(
                    (e, response, responseBody) -> notifyPostResponse(url, callback, e, response, responseBody)
            ));
        } catch (Exception e) {
            // Unlike enqueueGet, the error is always posted to the main thread, so it arrives
            // after post2 has returned null.
            new Handler(Looper.getMainLooper()).post(() -> notifyPostError(url, e, callback));
        }

        return call;
    }

    /**
     * Fire-and-forget load into an ImageView: nothing reaches the caller, and every failure is
     * either logged or dropped without effect on the view.
     */
    public static Call loadImageInto(final ImageView imageView, final String url) {
        Call call = null;
        try {
            Log.d(TAG, "GET -> " + url);
            Request request = new Request.Builder()
                    .method("GET", null)
                    .url(url)
                    .header("User-Agent", AppUserAgent.INSTANCE.getUserAgent())
                    .build();

            call = imageClient.newCall(request);
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "GET IMAGE ERROR " + url);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if(!response.isSuccessful()) {
                            return;
                        }

                        if(!isSuccessful(response)) {
                            return;
                        }

                        // Checked before decoding, so a call that was already cancelled skips the
                        // decode work.
                        if(call.isCanceled()) {
                            return;
                        }

                        Log.d(TAG, "GET IMAGE <- " + url + " cacheHitCount:" + HttpUtils.getClient().cache().hitCount());

                        final Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                        if(bmp == null) {
                            return;
                        }
                        // Same size rule as loadImage: an image at most one pixel in both
                        // dimensions is dropped.
                        if(bmp.getWidth() <= 1 && bmp.getHeight() <= 1) {
                            return;
                        }

                        // Android views must be changed on the main thread, so the decoded bitmap
                        // is posted there.
                        new Handler(Looper.getMainLooper()).post(() -> applyBitmap(call, imageView, bmp));
                    } finally {
                        // Runs on every return path above, so the response is closed even when no
                        // image is applied.
                        response.close();
                    }
                }

                private static void applyBitmap(Call call,
                                                    ImageView imageView,
                                                    Bitmap bmp) {
                    // Checked again because the call can be cancelled, for example by
                    // cancelImageCalls, between posting and running; a cancelled load leaves the
                    // view unchanged.
                    if(call.isCanceled()) {
                        return;
                    }

                    imageView.invalidate();
                    imageView.setImageBitmap(bmp);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "GET IMAGE ERROR " +  url);
            Log.e(TAG, e.getMessage(), e);
        }

        return call;
    }

    public static boolean isSuccessful(Response response) {
        if(response == null){
            return false;
        }

        // Counts 200 to 399 as success and a null response as failure; for example, 302 gives true
        // and 404 gives false.
        return response.code() >= 200 && response.code() < 400;
    }

    /**
     * Base settings: 15-second connect, 30-second read and 15-second write timeouts, plus the SSL
     * pair only when both fields are set. Any exception is rethrown unchecked.
     */
    public static OkHttpClient.Builder newClientBuilder() {
        try {
            OkHttpClient.Builder builder =
                    new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS);

            if(sslSocketFactory!=null && trustManager!=null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }
            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Cancels queued and running calls on the shared GET client and on imageClient. post2 and
     * fetchBody build their own clients, so their calls go on. Requires init first, since
     * imageClient is used directly.
     */
    public static void cancelAll() {
        Log.d(TAG, "Canceling all requests");

        client.dispatcher().cancelAll();

        imageClient.dispatcher().cancelAll();
    }

    /**
     * Cancels only image calls; loadImageInto updates already posted to the main thread then skip
     * the view.
     */
    public static void cancelImageCalls() {
        imageClient.dispatcher().cancelAll();
    }

    /**
     * Returns an unmodifiable list: empty for no items, a singleton for one, and otherwise a
     * fixed-size view over the varargs array, so later writes to a passed-in array show through.
     */
    public static <T> List<T> listOf(T... items) {
        switch (items.length) {
            case 0:
                return java.util.Collections.emptyList();
            case 1:
                return java.util.Collections.singletonList(items[0]);
            default:
                return java.util.Collections.unmodifiableList(java.util.Arrays.asList(items));
        }
    }

    /**
     * Bridges OkHttp's Callback to ResponseCallback. It reads the body as a string when parseBody
     * is set, or passes an empty string otherwise. It delivers on the main looper when
     * runOnCallbackThread is set, or directly on OkHttp's callback thread otherwise.
     */
    public static class ResponseCallbackAdapter implements Callback {
        ResponseCallback callback;
        boolean parseBody;
        boolean runOnCallbackThread;
        /**
         * Bound to the main looper no matter which thread builds the adapter.
         */
        Handler handler;

        private void runOnCallbackThread(Runnable job) {
            if(runOnCallbackThread) {
                handler.post(job);
            } else {
                job.run();
            }
        }

        /**
         * notifyFailure, notifyError and notifyParseError all pass the exception with null
         * response and body, so the callback cannot tell them apart.
         */
        private void notifyFailure(IOException e) {
            callback.onResponse(e, null, null);
        }

        private void notifySuccess(Response response, String body) {
            callback.onResponse(null, response, body);
        }

        private void notifyError(IOException e) {
            callback.onResponse(e, null, null);
        }

        private void notifyParseError(IOException e) {
            callback.onResponse(e, null, null);
        }

        public ResponseCallbackAdapter(ResponseCallback callback) {
            this(callback, true, true);
        }

        public ResponseCallbackAdapter(ResponseCallback callback, boolean parseBody, boolean runOnCallbackThread) {
            this.callback = callback;
            this.parseBody = parseBody;
            this.runOnCallbackThread = runOnCallbackThread;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // string() reads the whole body into memory and closes it. An IOException while
                // reading is delivered as a parse error with a null response.
                final String body = parseBody ? response.body().string() : "";
                final Response finalResponse = response;

                runOnCallbackThread(() -> this.notifySuccess(finalResponse, body));
            } catch (IOException e) {
                Log.e(TAG, "HTTP Exception");

                final IOException finalError = e;
                runOnCallbackThread(() -> notifyParseError(finalError));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            final IOException finalError = e;
            runOnCallbackThread(() -> this.notifyFailure(finalError));
        }
    }

    /**
     * e is null only when a usable bitmap was decoded; a failure may still carry the response, as
     * in loadImage's invalid-bitmap path.
     */
    public interface BitmapCallback {
        void onBitmapResponse(IOException e, Response response, Bitmap bitmap);
    }

    public interface ResponseCallback {
        /**
         * On success e is null and body holds the response text (empty if the adapter skips
         * parsing); every failure path in this class passes an IOException with null response and
         * body.
         */
        void onResponse(IOException e, Response response, String body);
    }
}
