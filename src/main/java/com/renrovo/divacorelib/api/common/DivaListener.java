/*
 * Marker interface with no methods, extended by GeneralListener and VideoListener.
 */
package com.renrovo.divacorelib.api.common;

public interface DivaListener {
}
