package com.jalleria.home.promo

import app.category.PromoEntity
import app.home.base.ContentScreenState
import app.home2.SectionPresenter
import app.home4.HomePageInfo
import app.list.ListItem
import app.repository.ArticleRepository
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The promo page's loading, in the names PromoViewModel calls it by. */

/** The promo by its slug: the cached copy (flagged true) if there is one, then the server's. */
fun ArticleRepository.loadPromo(slug: String): Observable<Pair<Boolean, PromoEntity>> = getPromo(slug).let {
    Observable.concat(
        it.cache.map { promo -> true to promo }.toObservable().onErrorResumeNext(Observable.empty()),
        it.api.map { promo -> false to promo }.toObservable()
    )
}

/** The page's state: the list the tab shows. */
internal val PromoViewModel.loadingState: ContentScreenState<List<ListItem<*>>> get() = contentState

/** Shows the loading before the first load. */
internal fun ContentScreenState<*>.reset() = showLoading()

/** A failed load shows the error (PromoFragment then has the home pages reloaded) and ends the stream. */
internal fun <T> PromoViewModel.errorHandler(): (Throwable) -> Observable<T> = {
    loadingState.showError(null)
    Observable.empty()
}

/** The page's stream loaded off the main thread, its results on it. */
internal fun bindSource(source: Observable<out Pair<Boolean, List<ListItem<*>>>>): Observable<Pair<Boolean, List<ListItem<*>>>> =
    source.map { it as Pair<Boolean, List<ListItem<*>>> }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** The page's landing info as the home pager has it. */
internal fun SectionPresenter.pages(): Observable<HomePageInfo> = observeSections()

/** The page's place in the home pager. */
internal fun SectionPresenter.currentIndex(): Int = indexOfSection()

internal fun ImageEntity.imageUrl(): String = templateUrl
