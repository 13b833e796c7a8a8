package com.renrovo.divacorelib.plugins.adplugin.data;

import Sf.Continuation;

/**
 * Results are delivered through the continuation parameter rather than as a plain return value.
 */
public interface AdDataStore {

    <T> Object getValue(String key, Class<T> type, Continuation<? super T> continuation);

    Object containsKey(String key, Continuation<? super Boolean> continuation);

}
