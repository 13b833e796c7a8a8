/*
 * Asynchronous seek data source. fetchSeekPoints yields the VttCue list for a url and id.
 * fetchSeekResult yields ThumbnailInfo for one cue at a position and index. Both deliver their
 * result through the supplied Continuation.
 */
package com.renrovo.divacorelib.seek.provider;

import Sf.Continuation;

import app.thumbnail.ThumbnailInfo;

import com.renrovo.divacorelib.seek.provider.parse.ThumbnailCue;
import com.renrovo.divacorelib.seek.provider.parse.VttCue;

import java.util.List;

public interface SeekProvider {

    Object fetchSeekPoints(String url, String id, Continuation<? super List<VttCue>> continuation);

    Object fetchSeekResult(String url, String id, ThumbnailCue thumbnailCue, long position, int index, Continuation<? super ThumbnailInfo> continuation);

}
