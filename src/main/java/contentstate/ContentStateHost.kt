package contentstate

import containerchild.ContainerChild

/** The content child of a ContainerView: pull-to-refresh runs [refreshListener]. */
interface ContentStateHost : ContainerChild {
    var refreshListener: () -> Unit

    fun setContentRefreshing(refreshing: Boolean)

    fun showContent() {}

    fun showLoading() {}
}
