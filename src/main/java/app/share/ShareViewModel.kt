/*
 * Turns a news item into a MediaInfo share payload posted on shareEvents. Stories, albums and
 * videos each fetch their link from the repository with an API-only policy and keep the first
 * result. Each then subscribes with a success action that posts the link and an error action that
 * posts the same fields with an empty link. Before each request the current subscription is
 * disposed and then replaced. Items of any other type are ignored.
 */
package app.share

import app.category.AlbumEntity
import app.category.NewsItem
import app.errors3.MediaInfo
import app.home.base.BaseViewModel2
import app.liveevent.SingleLiveEvent
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import translation.model.Vocabulary

class ShareViewModel : BaseViewModel2() {
    /**
     * Both dependencies are looked up in the Koin root scope only on the first .value access, not
     * when the view model is built.
     */
    val configLazy = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy<Vocabulary> { scope.get(Vocabulary::class, null, null) } }
    val repositoryLazy = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope -> lazy<ArticleRepository> { scope.get(ArticleRepository::class, null, null) } }
    val shareEvents = SingleLiveEvent<MediaInfo>()

    fun share(item: NewsItem) {
        when (item) {
            is StoryEntity -> {
                with(item) {
                    subscription?.dispose()
                    // firstOrError turns an empty stream into an error, so the error action still
                    // posts a payload.
                    val single = repositoryLazy.value.getStoryDetail(type, slug, null).withPolicy(FetchPolicy.ONLY_API).firstOrError().observeSingleOnUi()
                    val observer = single.subscribe(StoryShareAction(this@ShareViewModel, item)::invoke, StoryErrorShareAction(this@ShareViewModel, item)::invoke)
                    subscription = observer
                }
            }
            is AlbumEntity -> {
                with(item) {
                    subscription?.dispose()
                    val single = repositoryLazy.value.getAlbumUrl(type, slug).withPolicy(FetchPolicy.ONLY_API).firstOrError().observeSingleOnUi()
                    val observer = single.subscribe(ClipShareAction(this@ShareViewModel, item)::invoke, ClipErrorShareAction(this@ShareViewModel, item)::invoke)
                    subscription = observer
                }
            }
            is VideoEntity -> {
                with(item) {
                    val label = configLazy.value
                        .lookup("jcom_videoShareMessage")

                    val tag = tags.getOrNull(0)?.title.orEmpty()
                    // E.g. standardText "Watch this" and first tag "Sports" give "Watch
                    // this\nSports"; with no tags the text ends in a newline.
                    val shareTag = "${label.standardText}\n$tag"
                    subscription?.dispose()
                    val single = repositoryLazy.value.getVideoUrl(type, slug, entityCode).withPolicy(FetchPolicy.ONLY_API).firstOrError().observeSingleOnUi()
                    val observer = single.subscribe(VideoShareAction(this@ShareViewModel, item, shareTag)::invoke, VideoErrorShareAction(this@ShareViewModel, item, shareTag)::invoke)
                    subscription = observer
                }
            }
        }
    }

}
