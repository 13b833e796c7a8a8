package app.state

import app.home.base.ContentScreenState
import app.list.ListItem
import app.resource.Resource
import app.sections.HomePage
import app.sections.Section
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** A home tab's page stream as its screen state, and the page's content sections as list cells. */
object HomePageStates {

    /**
     * Shows the page's loading while the stream starts (a refresh shows it in full), then each page,
     * kept sections that loaded before; the state's LiveData is set on the main thread.
     */
    fun subscribe(source: Observable<HomePage>, holder: ContentScreenState<HomePage>, refresh: Boolean): Disposable {
        val onStart = StarterWithRefresh(holder, refresh)
        val onNext = MergeResultHandler(holder)
        val onError = FailureHandler(holder)
        return source.observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onStart(it) }
            .subscribe({ onNext(it) }, { onError(it) })
    }

    /** The cells of the page's content sections, none until they have loaded. */
    fun cells(page: HomePage, mapper: (List<Section<*>>) -> List<ListItem<*>>): List<ListItem<*>> =
        (page.contentSections as? Resource.Success)?.data?.let(mapper) ?: emptyList()
}
