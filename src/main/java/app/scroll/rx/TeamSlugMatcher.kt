package app.scroll.rx

import app.competitions.Team
import app.competitions.TeamCategory

/** Pairs the teams with the one matching [slug], else the men's team, else the first team. */
class TeamSlugMatcher(private val slug: String) : Function1<Any?, Any?> {
  override operator fun invoke(value: Any?): Any? {
    val list = value as List<Team>
    val selected: Team? =
      list.firstOrNull { team -> team.slug == slug }
        ?: list.firstOrNull { team -> team.slug == TeamCategory.MEN.slug }
        ?: list.first()
    return Pair(list, selected)
  }
}
