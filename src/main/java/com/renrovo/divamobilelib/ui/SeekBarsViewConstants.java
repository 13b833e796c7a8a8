package com.renrovo.divamobilelib.ui;

/**
 * Holds a single private log tag string for the seek bars view.
 */
public final class SeekBarsViewConstants {
    private static final String TAG = "SeekBarsView";
}
