/*
 * Generic contract for adding and removing listeners of type T.
 */
package com.renrovo.divacorelib.api.common;

public interface ListenerRegistry<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
