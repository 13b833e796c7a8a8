package app.livedata

import app.list.ListItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import base.CallbackConsumer
import app.home.base.ContentScreenState
import cells.ErrorCell
import cells.LayoutCell
import lists.ListState
import lists.ListStatus
import observers.CallbackObserver
import observers.CallbackSingleObserver
import reactive.SingleStream
import reactive.StreamSource
import singles.SingleHook
import streams.SourceStream
import streams.StreamHook
import streams.TaggedSourceStream
import kotlin.jvm.internal.Ref

/**
 * The result reuses this state's refresh, error and scene objects as they are.
 */
fun <A, B, C> ContentScreenState<A>.combineWith(b: LiveData<B>, block: (Pair<A, B>) -> C): ContentScreenState<C> {

    val result = MediatorLiveData<C>()
    val value1 = Ref.ObjectRef<A?>()
    val value2 = Ref.ObjectRef<B?>()

    // A combined value is only published once both sources have a value.
    result.addSource(this.contentData) { first ->
        if (first == null && result.value != null) {
            // Clearing here keeps an old combined value from showing after either source turns
            // null.
            result.value = null
        }
        value1.element = first
        if (first != null) {
            val second = value2.element
            if (second != null) {
                result.value = block(Pair(first, second))
            }
        }
    }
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

    // Only the content is combined; b has no effect on refresh, error or scene.
    return ContentScreenState(result, this.swipeRefreshIsRefreshing, this.errorContent, this.scene)
}

fun <T> ContentScreenState<T>.setValueOrEmpty(value: T) {
    // Null, an empty collection, or a ListState with no items shows the no-data message.
    if(value.isEmpty()) {
        this.showError(this.noDataMessage)
    }
    else {
        this.showContent(value)
    }
}

fun <T> ContentScreenState<T>.setLoadingIfEmpty() {
    // With no usable content an error without a message is shown; the refresh indicator always
    // stops.
    if(!this.hasValue()) {
        this.showError(null)
    }
    this.swipeRefreshIsRefreshing.value = false
}

fun <T> ContentScreenState<T>.hasValue(): Boolean {
    val data = this.contentData.value
    return data != null && !data.isEmpty()
}

/**
 * Any other non-null value never counts as empty.
 */
fun Any?.isEmpty(): Boolean {
   return when(this) {
        is ListState<*> -> this.items.isEmpty()
        is Collection<*> -> this.isEmpty()
        else -> this == null
    }
}

fun <T> ContentScreenState<T>.setLoading(refreshing: Boolean) {
    // A refresh shows the full loading state; otherwise only the swipe indicator turns on.
    if(refreshing) {
        this.showLoading()
    } else  {
        this.swipeRefreshIsRefreshing.value = true
    }
}

fun <T> SingleStream<T>.subscribeWithState(baseDataState: ContentScreenState<T>, refresh: Boolean): CallbackSingleObserver<T> {
    val subscribeHandler = SingleSubscribeHandler(baseDataState, refresh)
    // Subscribe, success and error each update the same screen state.
    val hooked: SingleStream<T> = SingleHook(this) { subscribeHandler(it) }
    val successHandler = SingleSuccessHandler(baseDataState)
    val errorHandler = SingleErrorHandler(baseDataState)
    val observer = CallbackSingleObserver<T>({ successHandler(it) }, { errorHandler(it) })
    hooked.subscribe(observer)
    return observer
}

fun <T> SourceStream<T>.observeWithState(
    baseDataState: ContentScreenState<T>,
    refresh: Boolean = false,
    onNext: ((T) -> Unit)? = null
): CallbackObserver<T> {
    val subscribeHandler = StreamSubscribeHandler(baseDataState, refresh)
    val hooked: StreamSource<T> = StreamHook(this) { subscribeHandler(it) }
    val nextHandler = StreamNextHandler(onNext, baseDataState)
    val errorHandler = StreamErrorHandler(baseDataState)
    val observer = CallbackObserver<T>(CallbackConsumer(nextHandler), { errorHandler(it) })
    hooked.subscribe(observer)
    return observer
}

fun <T> TaggedSourceStream<T>.observeWithTag(tag: Any, baseDataState: ContentScreenState<T>, refresh: Boolean): CallbackObserver<T> {
    if (refresh) {
        // A refresh drops the current content before subscribing again.
        baseDataState.contentData.value = null
    }
    val subscribeHandler = TaggedSubscribeHandler(baseDataState)
    val hooked: StreamSource<T> = StreamHook(this) { subscribeHandler(it) }
    val nextHandler = TaggedNextHandler(baseDataState)
    val errorHandler = TaggedErrorHandler(baseDataState)
    val observer = CallbackObserver<T>({ nextHandler(it) }, { errorHandler(it) })
    hooked.subscribe(observer)
    return observer
}

fun <T> ContentScreenState<ListState<T>>.toListItems(
    mapper: (List<T>) -> List<ListItem<*>>,
    onRetry: (() -> Unit)?
): ContentScreenState<List<ListItem<*>>> {
    return mapWithPrevious { listState, _ ->
        if (listState == null) {
            emptyList()
        } else {
            val items = mapper(listState.items)
            // A loader or error cell is put in front of the mapped items.
            when (listState.status) {
                // For example, status LOADER with three mapped items gives four cells, the loader
                // first.
                ListStatus.LOADER -> listOf<ListItem<*>>(LayoutCell("loader_cell_id", Unit, 2131624004)) + items
                ListStatus.ERROR -> listOf<ListItem<*>>(ErrorCell(RetryHandler(onRetry))) + items
                else -> items
            }
        }
    }
}

/**
 * transform also receives the last value it produced, null the first time.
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
