/*
 * Holds a story's header data and its page url for StoryFragment. On creation it formats the
 * header from the story and starts a load. Each load fetches the url from the article repository
 * on the background scheduler and publishes it to storyUrlData on the UI scheduler; failures are
 * reported through contentState. Once a url is known, later loads re-emit it instead of fetching
 * again.
 */
package app.newsdetails

import androidx.lifecycle.MutableLiveData
import app.category.StoryUrlEntity
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel
import app.news.NewsDetailsUi
import app.repository.ArticleRepository
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import app.network.FetchPolicy as FetchMode
import app.network.withPolicy as withFetchMode
import org.koin.core.context.GlobalContext
import io.reactivex.disposables.Disposable
import app.locale.LocaleManager
import org.koin.core.component.get
import org.koin.core.qualifier.named
import java.text.SimpleDateFormat

class StoryViewModel(val story: StoryEntity) : BaseViewModel<Unit>() {

    // The scope is resolved right away, the services only on first use.
    private val configLazy =
        GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get<LocaleManager>() } }
    private val urlLazy =
        GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get<ArticleRepository>() } }
    private val serviceLazy =
        GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy { scope.get<VideoPlayerControls>() } }

    val headerData = MutableLiveData<NewsDetailsUi>()

    val storyUrlData = MutableLiveData<StoryUrlEntity>()

    init {
        // SimpleDateFormat is kept per thread because one instance must not be shared across
        // threads. The locale is read when a thread first calls get.
        val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue() = SimpleDateFormat(
                "dd MMMM yyyy",
                configLazy.value.currentLocale()
            )
        }
        contentState.showLoading()
        headerData.value = NewsDetailsUi(
            story.title,
            dateFormat.get()?.format(story.contentDate).toString(),
            story.image?.templateUrl ?: "",
            story.tags
        )
        // Runs after headerData is set, so observers see the header before any url arrives.
        refresh(true)
    }

    override fun load(isRefresh: Boolean): Disposable? {
        // Forces the spinner on only when isRefresh is false; with true, the current spinner state
        // is left as it is.
        if (!isRefresh) contentState.swipeRefreshIsRefreshing.value = true
        contentState.showLoading()
        return if (storyUrlData.value == null) {
            val storyUrl = urlLazy.value.getStoryDetail(
                        story.type,
                        story.slug,
                        story.entityCode
                    ).withFetchMode(FetchMode.ONLY_API)
                .subscribeOn(get(named("BG_SCHEDULER"))).observeOn(get(named("UI_SCHEDULER")))
                .map { storyUrlData.value = it.data }
            // The success callback is empty because map already published the url. An error shows
            // the error state with no message.
            storyUrl.subscribe({ }, { contentState.showError(null) })
        } else {
            // The url is already known: emit it again so it gets reloaded.
            storyUrlData.value = storyUrlData.value
            // No request is started, so there is nothing to dispose.
            null
        }
    }
}
