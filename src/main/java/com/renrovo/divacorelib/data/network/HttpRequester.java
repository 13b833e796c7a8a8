package com.renrovo.divacorelib.data.network;

import com.renrovo.divacorelib.utils.HttpUtils;

import java.util.Map;

import okhttp3.e_2;

public interface HttpRequester {
    e_2 newRequest(String url, Map<String, ?> requestData, HttpUtils.ResponseCallback callback);
}
