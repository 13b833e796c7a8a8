package app.home.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent

/**
 * A screen's view model: it loads its DATA with load and shows it through contentState
 * (loading, content or error), which BaseContentFragment observes.
 */
abstract class BaseViewModel<DATA> : ViewModel(), KoinComponent {

    val contentState: ContentScreenState<DATA> = ContentScreenState()

    private var subscription: Disposable? = null

    fun getState(): ContentScreenState<DATA> = contentState

    protected abstract fun load(refresh: Boolean): Disposable?

    open fun refresh(force: Boolean = true) {
        subscription?.dispose()
        subscription = load(force)
    }

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }
}
