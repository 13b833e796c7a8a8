package app.tabs

import org.koin.core.context.GlobalContext
import translation.model.Vocabulary

class TabConfig(val type: TabType) {

    /** The tab's title: the vocabulary's text for its type's tag. */
    val name: String get() = GlobalContext.get().get<Vocabulary>().translate(type.tag).text

    /**
     * Each tab type carries a fixed string tag next to its name.
     */
    enum class TabType(val tag: String) {
        STANDINGS("jcom_standings"),
        RESULTS("jcom_results")
    }
}
