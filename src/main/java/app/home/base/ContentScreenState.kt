package app.home.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.s_2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import translation.model.Vocabulary

class ContentScreenState<DATA> : KoinComponent {

    val contentData: MutableLiveData<DATA>
    val swipeRefreshIsRefreshing: s_2<Boolean>
    val errorContent: s_2<ErrorMessage>

    val scene: s_2<Scene>

    private val billingStrings by inject<Vocabulary> ()

    /**
     * The fallback text is translated once, when this holder is built. It is used by showError
     * when it receives null.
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
        swipeRefreshIsRefreshing: s_2<Boolean>,
        errorContent: s_2<ErrorMessage>,
        scene: s_2<Scene>
    ) {
        this.contentData = contentData
        this.swipeRefreshIsRefreshing = swipeRefreshIsRefreshing
        this.errorContent = errorContent
        this.scene = scene
    }

    /**
     * Only the scene starts with a value (CONTENT). Data, refresh flag and error start empty until
     * a show method runs.
     */
    constructor(): this (
        contentData = s_2(),
        swipeRefreshIsRefreshing = s_2(),
        errorContent = s_2(),
        scene = s_2<Scene>().also { it.k(Scene.CONTENT) }
    )

    fun showContent(data: DATA) {
        contentData.value = data
        swipeRefreshIsRefreshing.k(false)
        scene.k(Scene.CONTENT)
    }

    /**
     * A null error is shown as the no-internet message, so the ERROR scene always has a message.
     */
    fun showError(error: ErrorMessage?) {
        swipeRefreshIsRefreshing.k(false)
        (error ?: noInternetMessage).run {
            errorContent.k(this)
        }
        scene.k(Scene.ERROR)
    }

    /**
     * Every transition sets the refresh flag to false, so only the scene signals loading.
     */
    /** The videos page's name for [showLoading]. */
    fun refresh() = showLoading()

    /** The stats layer's name for [showLoading]. */
    fun reset() = showLoading()

    fun showLoading() {
        swipeRefreshIsRefreshing.k(false)
        scene.k(Scene.LOADING)
    }
}
