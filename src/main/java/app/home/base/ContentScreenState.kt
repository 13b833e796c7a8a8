/*
 * Holds the LiveData a content screen observes and switches it between the loading, content and
 * error scenes. Each show method sets swipeRefreshIsRefreshing to false before it sets the scene.
 * Error messages are translated through an injected Vocabulary. The setters assign value directly,
 * so LiveData requires these calls to run on the main thread.
 */
package app.home.base

import androidx.lifecycle.MutableLiveData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class ContentScreenState<DATA> : KoinComponent {

    val contentData: MutableLiveData<DATA>
    val swipeRefreshIsRefreshing: MutableLiveData<Boolean>
    val errorContent: MutableLiveData<ErrorMessage>

    val scene: MutableLiveData<Scene>

    private val billingStrings by inject<Vocabulary> ()

    /**
     * The text is translated when the instance is built, so Vocabulary must already be resolvable
     * through Koin at construction time.
     */
    private val noInternetMessage =
        ErrorMessage2(billingStrings.translate("jcom_noInternetConnection").text)
    val noDataMessage =
        ErrorMessage2(billingStrings.translate("jcom_noData").text)

    enum class Scene {
        LOADING,
        CONTENT,
        ERROR
    }

    constructor(
        contentData: MutableLiveData<DATA>,
        swipeRefreshIsRefreshing: MutableLiveData<Boolean>,
        errorContent: MutableLiveData<ErrorMessage>,
        scene: MutableLiveData<Scene>
    ) {
        this.contentData = contentData
        this.swipeRefreshIsRefreshing = swipeRefreshIsRefreshing
        this.errorContent = errorContent
        this.scene = scene
    }

    constructor(): this (
        contentData = MutableLiveData(),
        swipeRefreshIsRefreshing = MutableLiveData(),
        errorContent = MutableLiveData(),
        scene = MutableLiveData<Scene>().also { it.value = Scene.CONTENT }
    )

    fun showContent(data: DATA) {
        contentData.value = data
        swipeRefreshIsRefreshing.value = false
        scene.value = Scene.CONTENT
    }

    fun showError(error: ErrorMessage?) {
        swipeRefreshIsRefreshing.value = false
        (error ?: noInternetMessage).run {
            errorContent.value = this
        }
        scene.value = Scene.ERROR
    }

    /** The videos page's name for [showLoading]. */
    fun refresh() = showLoading()

    /** The stats layer's name for [showLoading]. */
    fun reset() = showLoading()

    fun showLoading() {
        swipeRefreshIsRefreshing.value = false
        scene.value = Scene.LOADING
    }
}
