/*
 * Extensions that bind RxJava Singles and Observables to a ContentScreenState, and that derive new
 * screen states from existing ones. The subscribe helpers cast the state to an untyped form and
 * hand it to small handler objects that run on subscribe, on each value and on error. They return
 * the Disposable so the caller can cancel. The derive helpers (combineWith, mapWithPrevious and
 * toListItems) wrap contentData in a MediatorLiveData and reuse the source's refresh, error and
 * scene LiveData unchanged, so only the content stream differs. isEmpty decides what counts as no
 * data for setValueOrEmpty and hasValue.
 */
package app.livedata

import app.list.ListItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.home.base.ContentScreenState
import app.error2.ErrorItem as ErrorCell
import cells.LayoutCell
import com.jalleria.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import lists.ListState
import lists.ListStatus
import app.livedata.ResumeWithFlagLambda as SingleSubscribeHandler
import app.livedata.ResumeWithValueLambda as SingleSuccessHandler
import app.livedata.ThrowableLambda as SingleErrorHandler
import app.livedata.ResumeWithFlagCopyLambda as StreamSubscribeHandler
import app.livedata.NullableCallbackLambda as StreamNextHandler
import app.livedata.CancelLambda as StreamErrorHandler
import app.livedata.ResumeIfActiveLambda as TaggedSubscribeHandler
import app.livedata.ResultHandlerLambda as TaggedNextHandler
import app.livedata.CancelHandlerLambda as TaggedErrorHandler
import kotlin.jvm.internal.Ref

/**
 * Only the content LiveData is combined; the refresh flag, error content and scene are the same
 * objects as this state's, so updates to them show up in both states.
 */
fun <A, B, C> ContentScreenState<A>.combineWith(b: LiveData<B>, block: (Pair<A, B>) -> C): ContentScreenState<C> {
    return ContentScreenState(this.contentData.combineWith(b, block), this.swipeRefreshIsRefreshing, this.errorContent, this.scene)
}

fun <A, B, C> LiveData<A>.combineWith(b: LiveData<B>, block: (Pair<A, B>) -> C): MediatorLiveData<C> {

    val result = MediatorLiveData<C>()
    // Latest value from each source, kept in shared refs so each source's observer can read the
    // other's; null means not yet received.
    val value1 = Ref.ObjectRef<A?>()
    val value2 = Ref.ObjectRef<B?>()

    // A combined value is only published once both sources have a value.
    result.addSource(this) { first ->
        if (first == null && result.value != null) {
            // A null from either source clears an already published result, so observers never
            // keep a pair built from a value that has since gone away.
            result.value = null
        }
        value1.element = first
        if (first != null) {
            val second = value2.element
            if (second != null) {
                // Example: this emits 1 while b has emitted nothing, so nothing is published; when
                // b then emits 2, the b observer below publishes block(Pair(1, 2)).
                result.value = block(Pair(first, second))
            }
        }
    }
    // Mirrors the first observer but stores into value2 and checks both values in one condition.
    result.addSource(b) { second ->
        if (second == null && result.value != null) {
            result.value = null
        }
        value2.element = second
        val first = value1.element
        if (first != null && second != null) {
            result.value = block(Pair(first, second))
        }
    }

    return result
}

/**
 * Empty by isEmpty below (null, an empty collection or a ListState with no items) shows the
 * state's no-data message as an error instead of content.
 */
fun <T> ContentScreenState<T>.setValueOrEmpty(value: T) {
    if(value.isEmpty()) {
        this.showError(this.noDataMessage)
    }
    else {
        this.showContent(value)
    }
}

/**
 * With no content yet, showError(null) is called; the swipe refresh flag is cleared in either
 * case.
 */
fun <T> ContentScreenState<T>.setLoadingIfEmpty() {
    if(!this.hasValue()) {
        this.showError(null)
    }
    this.swipeRefreshIsRefreshing.value = false
}

/**
 * True only for a non-null value that isEmpty does not count as empty, so a ListState whose items
 * list is empty counts as no value.
 */
fun <T> ContentScreenState<T>.hasValue(): Boolean {
    val data = this.contentData.value
    return data != null && !data.isEmpty()
}

/**
 * Any other non-null value counts as non-empty. In the Collection branch the call resolves to the
 * Collection member isEmpty, not back to this extension, so it does not recurse.
 */
fun Any?.isEmpty(): Boolean {
   return when(this) {
        is ListState<*> -> this.items.isEmpty()
        is Collection<*> -> this.isEmpty()
        else -> this == null
    }
}

/**
 * With refreshing true the state's showLoading is called; with false only the swipe refresh flag
 * is set to true.
 */
fun <T> ContentScreenState<T>.setLoading(refreshing: Boolean) {
    if(refreshing) {
        this.showLoading()
    } else  {
        this.swipeRefreshIsRefreshing.value = true
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Single<T>.subscribeWithState(baseDataState: ContentScreenState<T>, refresh: Boolean): Disposable {
    // The casts let one untyped set of handlers serve every T; they run on subscription, on
    // success and on error respectively.
    val state = baseDataState as ContentScreenState<Any>
    val subscribeHandler = SingleSubscribeHandler(state, refresh)
    val successHandler = SingleSuccessHandler(baseDataState as ContentScreenState<Any?>)
    val errorHandler = SingleErrorHandler(state)
    return doOnSubscribe { subscribeHandler(it) }.subscribe({ successHandler(it) }, { errorHandler(it) })
}

@Suppress("UNCHECKED_CAST")
fun <T> Observable<T>.observeWithState(
    baseDataState: ContentScreenState<T>,
    refresh: Boolean = false,
    onNext: ((T) -> Unit)? = null
): Disposable {
    val state = baseDataState as ContentScreenState<Any>
    val subscribeHandler = StreamSubscribeHandler(state, refresh)
    // onNext may be null; it is handed to the next handler along with the state.
    val nextHandler = StreamNextHandler(onNext as ((Any?) -> Unit)?, baseDataState as ContentScreenState<Any?>)
    val errorHandler = StreamErrorHandler(state)
    return doOnSubscribe { subscribeHandler(it) }.subscribe({ nextHandler(it) }, { errorHandler(it) })
}

/** A stream of (is a refresh, result) pairs. */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<Pair<Boolean, T>>.observeWithTag(tag: Any, baseDataState: ContentScreenState<T>, refresh: Boolean): Disposable {
    // On refresh the old content is cleared before subscribing, so observers see null until the
    // new result arrives.
    if (refresh) {
        baseDataState.contentData.value = null
    }
    val state = baseDataState as ContentScreenState<Any>
    val subscribeHandler = TaggedSubscribeHandler(state)
    val nextHandler = TaggedNextHandler(baseDataState as ContentScreenState<Any?>)
    val errorHandler = TaggedErrorHandler(state)
    // Each element is cast to an untyped pair of refresh flag and result for the next handler.
    return doOnSubscribe { subscribeHandler(it) }.subscribe({ nextHandler(it as Pair<Boolean, Any?>) }, { errorHandler(it) })
}

fun <T> ContentScreenState<out ListState<T>?>.toListItems(
    mapper: (List<T>) -> List<ListItem<*>>,
    onRetry: (() -> Unit)?
): ContentScreenState<List<ListItem<*>>> {
    // The previous mapped list is ignored, so each ListState is mapped afresh; a null ListState
    // yields an empty list.
    return mapWithPrevious { listState, _ ->
        if (listState == null) {
            emptyList()
        } else {
            val items = mapper(listState.items)
            // A loader or error cell is put in front of the mapped items.
            when (listState.status) {
                // Example: items [a, b] with status LOADER give [loader cell, a, b]; with ERROR
                // they give [error cell, a, b], where the error cell carries onRetry, which may be
                // null.
                ListStatus.LOADER -> listOf<ListItem<*>>(LayoutCell("loader_cell_id", Unit, R.layout.cell_loader)) + items
                ListStatus.ERROR -> listOf<ListItem<*>>(ErrorCell(ThunkLambda(RetryHandler(onRetry)))) + items
                else -> items
            }
        }
    }
}

/**
 * Each new content value is passed to transform with the last value this mediator produced (null
 * before the first), so a transform can build on its own earlier output.
 */
fun <FROM, TO> ContentScreenState<FROM>.mapWithPrevious(transform: (FROM?, TO?) -> TO): ContentScreenState<TO> {
    val result = MediatorLiveData<TO>()
    result.addSource(this.contentData) { value ->
        val previous = result.value
        result.value = transform(value, previous)
    }
    val errorContent = this.errorContent
    val scene = this.scene
    val swipeRefreshIsRefreshing = this.swipeRefreshIsRefreshing
    return ContentScreenState(result, swipeRefreshIsRefreshing, errorContent, scene)
}
