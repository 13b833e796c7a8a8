/*
 * Supplies a player's biography, paired with a translated heading, as the screen's single content
 * value. The vocabulary is resolved lazily from the root Koin scope. load builds the TitledText at
 * once and pushes it through request, showing content on success and an error on failure.
 */
package app.player2

import app.home.base.BaseViewModel
import org.koin.core.context.GlobalContext
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.teams.models.PlayerInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import translation.model.Vocabulary
import app.ui.model.TitledText

class PlayerBiographyViewModel(player: PlayerInfo) : BaseViewModel<TitledText>() {

    val player: PlayerInfo = player
    val vocabulary: Lazy<Vocabulary>

    init {
        // The scope is taken right away; the vocabulary itself is resolved on first use.
        val rootScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
        vocabulary = lazy<Vocabulary> { rootScope.get(Vocabulary::class, null, null) }
        // The screen starts in the loading state until load delivers content.
        screenState.showLoading()
        setRefreshing(false)
    }

    override fun load(refresh: Boolean): Disposable {
        val entry = vocabulary.value.lookup("jcom_biography")
        // A player with no biography gets an empty text rather than null.
        val biography: String = player.biography.orEmpty()
        val title: String = entry.text
        val single = request(Single.just(TitledText(title, biography)))
        // The returned observer is the subscription itself, so disposing it stops delivery to the
        // screen state.
        val observer = ConsumerSingleObserver<TitledText>(
            { screenState.showContent(it) },
            { screenState.showError(null) }
        )
        single.subscribe(observer)
        return observer
    }
}
