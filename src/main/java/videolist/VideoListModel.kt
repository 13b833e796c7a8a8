package videolist

import com.renrovo.divacorelib.models.VideoListBehaviour

/**
 * A player video list as its views show it: its header title and what a click does (behaviour);
 * analytics name it by its behaviour (source label) and its id (source id, "videolist" when none).
 */
data class VideoListModel(
    val id: String = "",
    val title: String = "",
    val behaviour: VideoListBehaviour = VideoListBehaviour.switch
) {
    fun getSourceLabel(): VideoListBehaviour = behaviour

    fun getSourceId(): String = id.ifEmpty { "videolist" }
}
