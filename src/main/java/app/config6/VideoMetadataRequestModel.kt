package app.config6

import com.renrovo.divacorelib.models.PlaybackState

/**
 * Modello di dati utilizzato per la richiesta di metadati video, che incapsula l'ID del video
 * e lo stato di riproduzione associato alla richiesta.
 *
 * @property videoId L'identificatore univoco del video di cui si desiderano recuperare i metadati.
 * @property playbackState Lo stato di riproduzione del video.
 */
data class VideoMetadataRequestModel(var videoId: String, val playbackState: PlaybackState) {
    // The request under the names the metadata service reads it by.
    val videoIdentifier: String get() = videoId
    val playbackStateValue: PlaybackState get() = playbackState
}
