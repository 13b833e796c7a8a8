package comparison

import app.list.ListItem
import app.peltavio.MatchTeamResultPageUI

/** One side's page of the comparison tab's results pager (MatchStatsComparisonView): the side's earlier results. */
class TabPageItem(id: String, page: MatchTeamResultPageUI, layoutId: Int) : ListItem<MatchTeamResultPageUI>(id, page, layoutId)
