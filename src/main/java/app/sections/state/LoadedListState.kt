package app.sections.state

import containerchild.ContainerChild

/** A ContainerView child whose content moves down by the refresh indicator's offset. */
interface LoadedListState : ContainerChild {
    fun setContentTranslation(y: Float)
}
