/*
 * Contract for starting an OkHttp call to a URL with request data, reporting the result through
 * HttpUtils.ResponseCallback.
 */
package com.renrovo.divacorelib.data.network;

import com.renrovo.divacorelib.utils.HttpUtils;

import java.util.Map;

import okhttp3.Call;

public interface HttpRequester {
    Call newRequest(String url, Map<String, ?> requestData, HttpUtils.ResponseCallback callback);
}
