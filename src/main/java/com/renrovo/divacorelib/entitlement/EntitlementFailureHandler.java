/*
 * Adapts an HTTP response callback into a call to the static EntitlementProvider.onResponse,
 * carrying the request's context along. The constructor captures the provider, content id, token,
 * retry count, retry delay and options function. onResponse then forwards all of them, together
 * with the error, response and body it receives, without inspecting any of them.
 */
package com.renrovo.divacorelib.entitlement;

import functions.Function1;

import com.renrovo.divacorelib.utils.HttpUtils;

import java.io.IOException;

import okhttp3.F_2;

public final class EntitlementFailureHandler implements HttpUtils.ResponseCallback {
    public final EntitlementProvider source;
    public final String contentId;
    public final String token;
    /**
     * Passed through unchanged; this handler never changes it itself.
     */
    public final int retryCount;
    public final int retryDelay;
    public final Function1 options;

    @Override
    public void onResponse(IOException error, F_2 response, String responseBody) {
        // Argument order differs from field order: retry count, delay and options precede content
        // id and token.
        EntitlementProvider.onResponse(
            this.source, this.retryCount, this.retryDelay, this.options, this.contentId, this.token, error, response, responseBody);
    }

    public EntitlementFailureHandler(EntitlementProvider source, String contentId, String token, int retryCount, int retryDelay,
                                     Function1 options) {
        this.source = source;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
        this.options = options;
        this.contentId = contentId;
        this.token = token;
    }
}
