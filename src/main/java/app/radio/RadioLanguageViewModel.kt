/*
 * Backs the live radio's language picker. It builds the options from the supported locales and the
 * playing track, and keeps the selected code in step with the player's current track. It reloads
 * the match audio in the chosen language. Retry, error and close requests reach the UI as one-shot
 * events. The forever observer added in init must stay paired with its removal in onCleared.
 */
package app.radio

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalleria.R
import app.home.base.BaseViewModel2
import app.livedata.combineWith
import app.telemetry.ResourceProvider
import app.liveevent.SingleLiveEvent
import app.repository.ArticleRepository
import io.reactivex.disposables.Disposable
import app.locale.LocaleManager
import org.koin.core.component.get
import org.koin.core.component.inject
import app.menu.MenuSync
import player.PlayerManager
import media.PlayerState as PlaybackState
import track.TrackEntity
import java.util.Locale

class RadioLanguageViewModel : BaseViewModel2() {

    val player by inject<PlayerManager>()
    private val matchRepository by inject<ArticleRepository>()
    private val localeManager by inject<LocaleManager>()
    private val resourceProvider by inject<ResourceProvider>()
    /**
     * Latest language-URL fetch, kept so that a reload or clearing can cancel it.
     */
    private var matchDisposable: Disposable? = null

    val currentMatch = MutableLiveData<AudioMatchEntity?>()

    // the push topics' subscriptions, synced when the notification settings close (MenuSync)
    val pushRegistrar by lazy { MenuSync(get()) }

    val languageOptions = MutableLiveData<RadioLanguagesInfoUi?>()
    /**
     * Set by playerStateObserver from each track's track_lang extra; null when there is no track
     * or no such extra.
     */
    var selectedLanguageCode: String? = null
    var selectedLanguageIndex = 0

    val retrySignal = SingleLiveEvent<Unit?>()
    val errorSignal = SingleLiveEvent<Unit?>()

    /**
     * True while the player is buffering, connecting or playing, unless the disable_live_player
     * resource is set; the match plays no part in the result.
     */
    val isPlaybackActive: LiveData<Boolean> = player.getPlaybackState()
        .combineWith(currentMatch) { (playerState, match) ->
            (playerState == PlaybackState.STATE_BUFFERING
                    || playerState == PlaybackState.STATE_CONNECTING
                    || playerState == PlaybackState.STATE_PLAYING)
                    && !resourceProvider.getBoolean(R.bool.disable_live_player)
        }

    private val playerStateObserver = Observer<TrackEntity?> { track ->
        selectedLanguageCode = track?.extras?.get("track_lang")
    }

    init {
        // Prefers the playing track's language, and uses the app's language only when nothing is
        // playing; a track without track_lang gives an empty code.
        val trackLang = player.getCurrentTrack().value?.let { it.extras["track_lang"].orEmpty() }
            ?: localeManager.currentLanguage()
        // Known codes show as three letters, e.g. "it" becomes "ita"; others show as they are.
        val defLangName = trackLang.let { langCode ->
            toThreeLetterCode(langCode) ?: langCode
        }
        languageOptions.value = RadioLanguagesInfoUi(
            localeManager
                .supportedLanguages()
                .mapNotNull {
                    // Languages without a three-letter label are dropped, so supported en, it and
                    // fr give two options.
                    val langName = toThreeLetterCode(it)
                    when (langName) {
                        null -> null
                        else -> RadioLanguageUi(langName, Locale(it))
                    }
                },
            RadioLanguageUi(defLangName, Locale(trackLang)),
        )
        // observeForever has no lifecycle owner, hence the manual removal in onCleared.
        player.getCurrentTrack().observeForever(playerStateObserver)
    }

    fun requestRetry() {
        retrySignal.value = null
    }

    /** Closes the match sheet, the radio's drawer (its language button); [stop] also stops the radio. */
    val closeSignal = SingleLiveEvent<Unit?>()
    fun closeDrawer(stop: Boolean) {
        if (stop) player.stop()
        closeSignal.value = null
    }

    @SuppressLint("CheckResult")
    fun reloadTrack() {
        // Does nothing without a current match; otherwise it cancels any earlier fetch, so only
        // the newest result sets a track or fires the error event.
        currentMatch.value?.let { match ->
            matchDisposable?.dispose()
            matchRepository
                .getLanguageUrls(match.liveAudioVideoId)
                .applySchedulers()
                .subscribe(
                    TrackSelectionHandler(this, match),
                    ErrorResetHandler(this)
                ).also {
                    matchDisposable = it
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a pending fetch so that its handlers no longer reach this view model.
        matchDisposable?.dispose()
        player.getCurrentTrack().removeObserver(playerStateObserver)
    }

    private companion object {
        /**
         * Maps only English and Italian codes; every other code gives null.
         */
        fun toThreeLetterCode(lang: String): String? =
            when (lang) {
                Locale.ENGLISH.language -> "eng"
                Locale.ITALIAN.language -> "ita"
                else -> null
            }
    }

}
