/*
 * Maps every item of a MatchesModel through the owning repository's calendarMatchInfoMapper,
 * giving an empty list when items is null.
 */
package app.distribution.photos

import app.model4.MatchesModel

internal class ListMapper(private val owner: DistributionRepositoryImpl) : (MatchesModel) -> List<Any> {
    override fun invoke(matches: MatchesModel): List<Any> {
        return matches.items?.map { owner.calendarMatchInfoMapper.map(it) } ?: emptyList()
    }
}
