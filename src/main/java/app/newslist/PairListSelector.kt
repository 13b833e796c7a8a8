package app.newslist

import app.network.ApiResponse as Pair2

internal object PairListSelector : Function1<Pair2<*, *>, List<*>> {
  /**
   * Throws when second is null or not a List.
   */
  override fun invoke(p1: Pair2<*, *>): List<*> = p1.data as List<*>
}
