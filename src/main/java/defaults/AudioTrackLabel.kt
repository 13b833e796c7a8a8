package defaults

import app.defaults.findMessage
import com.renrovo.divacorelib.models.AudioTrackClean
import com.renrovo.divacorelib.models.DictionaryClean

/**
 * The name an audio track shows in the player's audio menu (written from its callers, AudioCCModule): its label is a
 * dictionary key or the text itself; a track without a label shows its selector.
 */
fun resolveAudioTrackLabel(track: AudioTrackClean, dictionary: DictionaryClean): String =
    dictionary.findMessage(track.label) ?: track.label.ifBlank { track.selector }
