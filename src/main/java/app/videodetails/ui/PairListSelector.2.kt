/*
 * Returns a pair's second element cast to List; other types throw.
 */
package app.videodetails.ui

object PairListSelector : (Pair<*, *>) -> List<*> {
  override fun invoke(pair: Pair<*, *>) = pair.second as List<*>
}
