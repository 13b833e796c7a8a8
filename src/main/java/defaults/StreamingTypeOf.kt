package defaults

import app.defaults.StreamingType
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.VideoMetadataClean

/**
 * A video's streaming type as its metadata gives it (the push engine's filter window): a live asset is live and in
 * sync until the player says otherwise (MediaPlayerService tells sync from async by the playback offset); any other
 * asset plays on demand.
 */
fun VideoMetadataClean.streamingType(): StreamingType =
    if (assetState == AssetState.live) StreamingType.LIVE_SYNC else StreamingType.ON_DEMAND
