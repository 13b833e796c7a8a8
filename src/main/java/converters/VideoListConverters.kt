package converters

import app.defaults.StreamingType
import app.model2.MRSSModel
import app.defaults.playbackMode
import com.renrovo.divacorelib.models.RelatedClean
import com.renrovo.divacorelib.models.RelatedItemClean
import com.renrovo.divacorelib.models.UpNextClean
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.models.VideoMetadataClean
import videolist.VideoListEntry
import videolist.VideoListModel

/** The player's video lists from the video metadata's lists, related and up-next items and feed items. */
fun VideoListClean.toVideoListModel(): VideoListModel = VideoListModel(id, menu, behaviour)

fun RelatedClean.toVideoListFromRelatedClean(): VideoListModel = VideoListModel("related", rowTitle)

fun UpNextClean.toVideoListFromUpNextClean(): VideoListModel = VideoListModel("upnext", title ?: "")

fun RelatedItemClean.toVideoListItemFromClean(): VideoListEntry = VideoListEntry(itemId, title, caption, imgUrl)

fun UpNextClean.toVideoListItemFromUpNext(): VideoListEntry = VideoListEntry(itemId ?: "", title ?: "", caption, imageUrl)

fun MRSSModel.toVideoListItemFromLegacy(): VideoListEntry =
    VideoListEntry(id, title, description, videoThumbnail ?: videoImage, live == true)

/** The metadata's playback mode (app.defaults.playbackMode) under the name the end-of-play and modal services call. */
fun VideoMetadataClean.getPlaybackMode(): StreamingType = playbackMode
