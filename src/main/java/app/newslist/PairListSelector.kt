/*
 * Extracts the data of an API response, cast to a list.
 */
package app.newslist

import app.network.ApiResponse

internal object PairListSelector : Function1<ApiResponse<*, *>, List<*>> {
  override fun invoke(p1: ApiResponse<*, *>): List<*> = p1.data as List<*>
}
