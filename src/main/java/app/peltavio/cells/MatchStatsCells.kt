package app.peltavio.cells

import app.list.ListItem
import app.peltavio.PeltaVioStatGroupUi

/*
 * The match statistics tab's rows (PeltaVioStatsViewModel through DispatchingObserver kind 4): the tab's title,
 * then one group of home/away figures each (general, shots, passes, defence, fouls), each on its data-binding layout.
 */

class MatchStatsTitleCell(id: String, title: String, layoutId: Int) : ListItem<String>(id, title, layoutId)

class MatchStatsGeneralCell(id: String, group: PeltaVioStatGroupUi, layoutId: Int) : ListItem<PeltaVioStatGroupUi>(id, group, layoutId)

class MatchStatsShotsCell(id: String, group: PeltaVioStatGroupUi, layoutId: Int) : ListItem<PeltaVioStatGroupUi>(id, group, layoutId)

class MatchStatsPassesCell(id: String, group: PeltaVioStatGroupUi, layoutId: Int) : ListItem<PeltaVioStatGroupUi>(id, group, layoutId)

class MatchStatsDefenceCell(id: String, group: PeltaVioStatGroupUi, layoutId: Int) : ListItem<PeltaVioStatGroupUi>(id, group, layoutId)

class MatchStatsFoulsCell(id: String, group: PeltaVioStatGroupUi, layoutId: Int) : ListItem<PeltaVioStatGroupUi>(id, group, layoutId)
