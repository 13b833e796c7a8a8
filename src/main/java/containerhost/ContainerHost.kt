package containerhost

import contentstate.ContentStateHost
import errorstate.ContentStateView

/** Holds a screen's content, error and loader children and shows one at a time. */
interface ContainerHost {
    var containerStateChangeListener: ContainerStateChangeListener?
    val contentView: ContentStateHost
    val errorView: ContentStateView

    fun setRefreshListener(refreshListener: () -> Unit)
}

/** Told when a [ContainerHost] switches the child it shows. */
interface ContainerStateChangeListener
