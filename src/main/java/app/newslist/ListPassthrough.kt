package app.newslist

/**
 * Returns the given list itself, neither changed nor copied.
 */
internal object ListPassthrough : Function1<List<*>, List<*>> {
  override fun invoke(p1: List<*>): List<*> = p1
}
