package containerchild

/** A child of ContainerView: told when the container shows it and when it hides it. */
interface ContainerChild {
    fun onShow() {}

    fun onHide() {}
}
