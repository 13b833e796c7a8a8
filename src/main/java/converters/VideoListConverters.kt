package converters

import app.defaults.StreamingType
import app.model2.MRSSModel
import com.renrovo.divacorelib.models.AssetState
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

/** A live asset plays in sync with the live edge, any other on demand. */
fun VideoMetadataClean.getPlaybackMode(): StreamingType =
    if (assetState == AssetState.live) StreamingType.LIVE_SYNC else StreamingType.ON_DEMAND
