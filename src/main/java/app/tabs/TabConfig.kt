package app.tabs

class TabConfig(val type: TabType) {

    /**
     * Each tab type carries a fixed string tag next to its name.
     */
    enum class TabType(val tag: String) {
        STANDINGS("jcom_standings"),
        RESULTS("jcom_results")
    }
}
