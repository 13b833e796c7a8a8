package com.renrovo.divacorelib.domain.thumbnail

import android.net.Uri

/**
 * A grid of columns x rows thumbnails spanning startTime to startTime+duration, in the units of
 * the requested position.
 */
class ThumbnailTile(
    // Identifier of the source format
    val id: String,
    // Uri of the source.
    val uri: Uri,
    // Needed to understand its quality
    //  and to prefer one family against another
    val bitrate: Int,
    // column count
    val columns: Int,
    // row count
    val rows: Int,
    // start time of the source
    val startTime: Long,
    // duration of the source
    val duration: Long,
    // width of the thumbnail source
    //  each thumbnail will be the
    //  fraction of source image
    //  width/columns wide
    var width: Int,
    // height of the thumbnail source
    //  each thumbnail will be the
    //  fraction of source image
    //  height/rows high
    val height: Int
)
