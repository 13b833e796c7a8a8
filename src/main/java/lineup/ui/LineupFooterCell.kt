package lineup.ui

import app.list.ListItem

/** The row that closes a role group of a lineup. */
class LineupFooterCell(id: String, item: Unit, layoutRes: Int) : ListItem<Unit>(id, item, layoutRes)
