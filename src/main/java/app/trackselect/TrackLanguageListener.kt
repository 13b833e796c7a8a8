/*
 * Handles spinner selections that switch the commentary language of the radio track. When the
 * fragment's autoExpand flag is off, it takes the language at the chosen position, checks that the
 * view model still supports it, and stores it as the selected language. It then looks up that
 * language's stream URL in the current track's "track_lang_urls" extra. If the player is playing,
 * it restarts the track from that URL; otherwise it stops the player. The flag is cleared after
 * every call, so only the first selection that arrives while it is set is skipped.
 */
package app.trackselect

import android.view.View
import android.widget.AdapterView
import app.radio.RadioLanguageViewModel
import app.radio.RadioLanguagesInfoUi
import player.isPlaying
import track.TrackEntity

class TrackLanguageListener(
    val fragment: MatchSheetFragment,
    val languageState: RadioLanguagesInfoUi,
    val viewModel: RadioLanguageViewModel,
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
        // ignore
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!fragment.autoExpand) {
            // getOrNull turns a position outside the list into null, which skips the switch.
            val nextLanguage = languageState.supportedLanguages.getOrNull(position)
            if (nextLanguage != null &&
                viewModel.languageOptions.value?.supportedLanguages?.contains(nextLanguage) == true
            ) {
                // The new state keeps the current supported list and only changes the selected
                // language.
                val nextValue = viewModel.languageOptions.value?.let { currentState ->
                    RadioLanguagesInfoUi(currentState.supportedLanguages, nextLanguage)
                }
                viewModel.languageOptions.value = nextValue

                val currentTrack = viewModel.player.getCurrentTrack().value
                if (currentTrack != null) {
                    val extras = currentTrack.extras
                    // A missing extra becomes "", which splits into one entry without "::".
                    // Reading split[1] then throws, so the map is empty and no URL is found.
                    val languageUrls = extras["track_lang_urls"] ?: ""
                    // Format is "lang::url" entries joined by "||||" (TrackSelectionHandler), e.g.
                    // "en::u1||||es::u2" gives {en=u1, es=u2}. One malformed entry empties the
                    // whole map.
                    val languageMap = try {
                        languageUrls.split("||||").map {
                            val split = it.split("::")
                            split[0] to split[1]
                        }.toMap()
                    } catch (ex: Exception) {
                        emptyMap()
                    }
                    // Keys are language codes, so for example a locale with language "es" picks up
                    // the "es::u2" entry.
                    val nextUrl = languageMap[nextLanguage.locale.language]
                    if (nextUrl == null) {
                        // No URL is stored for this language, so playback is left as it is.
                    } else if (viewModel.player.isPlaying()) {
                        // The replacement track keeps the id, title and description and swaps in
                        // the new URL.
                        val newTrackContend = TrackEntity(
                            currentTrack.id,
                            nextUrl.toString(),
                            currentTrack.title,
                            currentTrack.description
                        )
                        val nextTrackExtras = newTrackContend.extras
                        // All old extras are copied first, including the URL list, and then
                        // "track_lang" is overwritten with the new code.
                        nextTrackExtras.putAll(extras)
                        nextTrackExtras["track_lang"] = nextLanguage.locale.language
                        viewModel.player.play(newTrackContend)
                    } else {
                        // When paused, the player is stopped rather than loaded with the new URL.
                        viewModel.player.stop()
                    }
                }
            }
        }
        // This runs on every selection, including ones ignored above.
        fragment.autoExpand = false
    }
}
