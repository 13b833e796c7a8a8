/*
 * Loads an album's photos page by page from the RequestFactory and turns them into gallery list
 * rows. Each load fetches PAGE_SIZE photos from a skip offset. On the main thread it stores the
 * album in currentItem, posts the header and showcase data, and groups the photos into three-photo
 * rows whose item type alternates by row. The rows go to contentState as content, and a failed
 * request shows an error instead. lastPageFull and pageLoad together decide hasMore, and
 * updateSelectedIndex maps a tapped row URL back to that photo's position.
 */
package app.clicks

import net.rentarex.RequestFactory
import androidx.lifecycle.MutableLiveData
import app.gallery.adapter.GalleryDoubleImageItem
import app.gallery.adapter.GalleryTripleImageLeftItem
import app.gallery.adapter.GalleryTripleImageRightItem
import app.model.TitledItem
import app.list.ListItem
import app.liveevent.SingleLiveEvent
import app.locale.LocaleManager
import app.category.AlbumEntity
import app.deeplink2.VideoPlayerControls
import model.SponsorUI as ShowcaseUI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.home.base.BaseViewModel
import java.text.SimpleDateFormat

class PhotoListViewModel(
    private val sectionId: String,
    private val languageCode: String?,
) : BaseViewModel<List<ListItem<*>>>(), PhotoListContract {

    var currentItem: AlbumEntity? = null
    /** The album loaded, as the photo pager's opener (DispatchingObserver kind 0) names it. */
    val album: AlbumEntity? get() = currentItem
    /**
     * Resolved from the Koin root scope only when value is first read, not when the view model is
     * built.
     */
    private val photoRepositoryLazy: Lazy<RequestFactory> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(RequestFactory::class, null, null) as RequestFactory }
    }

    val headerLiveData = MutableLiveData<TitledItem>()
    val showcaseLiveData = MutableLiveData<ShowcaseUI>()
    private val refreshUseCaseLazy: Lazy<VideoPlayerControls> = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(VideoPlayerControls::class, null, null) as VideoPlayerControls }
    }

    val selectedIndexLiveData = SingleLiveEvent<Int>()

    /**
     * Unlike the two lazy fields, this is resolved eagerly when the view model is constructed.
     */
    private val localeProvider = org.koin.core.context.GlobalContext.get().get(LocaleManager::class, null, null) as LocaleManager
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, built on its
     * first get with the locale current at that moment.
     */
    private val dateFormatHolder = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("dd MMMM yyyy", localeProvider.locale)
    }

    init {
        refresh(true)
        contentState.showLoading()
    }

    /** The last page came full (PAGE_SIZE photos): the album may have more. */
    private var lastPageFull = false
    private var pageLoad: Disposable? = null

    /**
     * True only after a full page and while no page request is running: doFinally clears pageLoad,
     * and a disposed load also counts as finished.
     */
    fun hasMore() = lastPageFull && pageLoad?.isDisposed != false

    /** Loads the album's next page of photos, after those loaded, and shows their rows too. */
    fun load(galleryName: String?) {
        // The skip is the number of photos already held. For example, after two full pages it is
        // 40, so the next request starts at photo 40; with no album yet it starts at 0.
        pageLoad = load(currentItem?.photos?.size ?: 0)
    }

    /**
     * A refresh always requests from offset 0, so the fetched page replaces the album rather than
     * being merged into it.
     */
    override fun load(refresh: Boolean): Disposable? = load(0)

    private fun load(skip: Int): Disposable? =
        photoRepositoryLazy.value.request(skip, PAGE_SIZE, sectionId, languageCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { page ->
                lastPageFull = page.photos?.size == PAGE_SIZE
                // A later page adds its photos to those already loaded.
                val it = if (skip == 0) page else page.copy(photos = currentItem?.photos.orEmpty() + page.photos.orEmpty())
                currentItem = it

                val header = headerLiveData
                header.setValue(
                    TitledItem(
                        it.title,
                        it.image?.templateUrl ?: "",
                        dateFormatHolder.get()?.format(currentItem?.contentDate) ?: ""
                    )
                )

                val sponsor = it.sponsor
                showcaseLiveData.setValue(
                    ShowcaseUI(
                        sponsor?.backgroundColor,
                        sponsor?.imageEntity?.formatUrl("t_showcase_landscape_mobile/f_png"),
                        sponsor?.poweredByDark,
                        sponsor?.link,
                        sponsor?.name
                    )
                )

                val photos = it.photos ?: emptyList()
                val photoRows = mutableListOf<GalleryItem>()
                var i = 0
                // One row for every three photos, plus one more for any remainder. For example, 7
                // photos give 7/3 = 2 full rows, and remainder 1 adds a third row covering index
                // 6.
                val rowsCount = photos.size / 3 + when (photos.size % 3) {
                    0 -> 0
                    in 1..3 -> 1
                    in 4..6 -> 2
                    in 7..8 -> 3
                    else -> 4
                }
                repeat(rowsCount) {
                    // Only the first slot is read by index, and the row count keeps it in range;
                    // the second and third slots use getOrNull and are null in a short last row.
                    photoRows.add(
                        GalleryItem(
                            photos[i].formatUrl("t_photolist_mobile_2x"),
                            photos.getOrNull(i + 1)?.formatUrl("t_photolist_mobile_2x"),
                            photos.getOrNull(i + 2)?.formatUrl("t_photolist_mobile_2x"),
                            currentItem?.title
                        )
                    )
                    i += 3
                }
                // Rows alternate by position: even rows become GalleryTripleImageRightItem and odd
                // rows GalleryTripleImageLeftItem, each with this view model as its contract.
                photoRows.toList().mapIndexed { index, item ->
                    when (index % 2) {
                        0 -> GalleryTripleImageRightItem(item, this@PhotoListViewModel)
                        1 -> GalleryTripleImageLeftItem(item, this@PhotoListViewModel)
                        else -> GalleryDoubleImageItem(item, this@PhotoListViewModel)
                    } as ListItem<*>
                }
            }.doFinally { pageLoad = null }.subscribe({ contentState.showContent(it) }, { contentState.showError(null) })

    override fun updateSelectedIndex(url: String) {
        // Matches against the same t_photolist_mobile_2x URLs the rows were built from. An unknown
        // URL gives -1 from indexOf; 0 comes only when no album or photo list is loaded.
        selectedIndexLiveData.setValue(currentItem?.photos?.map {
            it.formatUrl("t_photolist_mobile_2x")
        }?.indexOf(url) ?: 0)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
