package app.liveevent

/** A loading step that a [StateHolder] reports to its screen through [StateHolder.loaders]. */
interface Loader
