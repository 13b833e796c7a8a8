/*
 * Joins two pages of photos: the new page's items come first, then the cached page's, and the new
 * page's source is kept.
 */
package app.distribution.photos

import app.category.PhotoEntity
import datasource.DataResult

class MergeListsHandler(private val cached: DataResult<List<PhotoEntity>>) : Function1<DataResult<List<PhotoEntity>>, DataResult<List<PhotoEntity>>> {

    override fun invoke(it: DataResult<List<PhotoEntity>>): DataResult<List<PhotoEntity>> {
        return DataResult(it.data + cached.data, it.source)
    }
  }
