package loaderstate

import containerchild.ContainerChild

/** The loading child of a ContainerView. */
interface LoaderView : ContainerChild
