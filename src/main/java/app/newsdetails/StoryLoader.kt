package app.newsdetails

import app.category.NewsItem
import app.data.Pair2
import app.data.Source
import app.data.SourceFetcher
import app.home.base.BaseViewModel
import app.repository.ArticleRepository
import app.state.LoadingState
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import io.reactivex.Observable as m_2
import io.reactivex.disposables.Disposable as c_2

class StoryLoader(private val slug: String, story: StoryEntity?, private val culture: String?) :
    BaseViewModel<NewsItem?>() {

    companion object {
        object StoryMapper : Function1<Pair2<*, *>, NewsItem?> {
            override fun invoke(it: Pair2<*, *>): NewsItem? {
                // Keeps only the pair's second element. A value that is not a NewsItem makes the
                // cast throw.
                return it.second as NewsItem?
            }
        }
    }

    private val story: NewsItem? = story

    private val apiService = inject<ArticleRepository>()

    init {
        // LoadingState is reset before the first load, which starts on construction with refresh
        // set.
        LoadingState.reset()
        load(true)
    }

    override fun createBanner(refresh: Boolean): c_2 {
        // A story passed in directly is used as is; otherwise it is fetched by slug.
        val fetcher = if (story != null) {
            m_2.just(story)
        } else {
            // With no story passed in, the fetch goes to the API only.
            SourceFetcher.fetch(apiService.value.getStory(slug, culture), Source.ONLY_API).map(StoryMapper)
        }
        return bind(fetcher).loadWithRefresh(LoadingState, refresh)
    }
}
