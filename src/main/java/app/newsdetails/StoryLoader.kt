/*
 * View model that supplies one news item to its content state. The item is either the story given
 * to the constructor or one fetched by slug and culture. Work runs on the background scheduler and
 * results arrive on the UI scheduler.
 */
package app.newsdetails

import app.category.NewsItem
import app.network.ApiResponse
import app.network.FetchPolicy as Source
import app.network.withPolicy
import app.home.base.BaseViewModel
import app.repository.ArticleRepository
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StoryLoader(private val slug: String, story: StoryEntity?, private val culture: String?) :
    BaseViewModel<NewsItem?>() {

    companion object {
        object StoryMapper : Function1<ApiResponse<*, *>, NewsItem?> {
            override fun invoke(it: ApiResponse<*, *>): NewsItem? {
                // A payload of another type throws a ClassCastException, which reaches the error
                // handler in load.
                return it.data as NewsItem?
            }
        }
    }

    private val story: NewsItem? = story

    private val apiService = inject<ArticleRepository>()

    init {
        // The screen shows loading before the first load, which starts on construction with refresh
        // set.
        contentState.showLoading()
        // Loading starts at construction, so the view model begins fetching as soon as a factory
        // creates it.
        refresh(true)
    }

    override fun load(refresh: Boolean): Disposable? {
        // A story passed in directly is used as is; otherwise it is fetched by slug.
        val fetcher = if (story != null) {
            Observable.just(story)
        } else {
            apiService.value.getStory(slug, culture).withPolicy(Source.ONLY_API).map(StoryMapper)
        }
        return fetcher.subscribeOn(get(named("BG_SCHEDULER"))).observeOn(get(named("UI_SCHEDULER")))
            .subscribe({ contentState.showContent(it) }, { contentState.showError(null) })
    }
}
