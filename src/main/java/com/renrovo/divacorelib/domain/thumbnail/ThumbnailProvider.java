/*
 * Supplies a bitmap thumbnail for a given playback time position.
 */
package com.renrovo.divacorelib.domain.thumbnail;

import android.graphics.Bitmap;

public interface ThumbnailProvider {

    public Bitmap getThumbnail(long timePosition);
}
