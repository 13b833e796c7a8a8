package app.comparison

import app.list.ListItem
import app.match.MatchUiImpl
import app.peltavio.PreviousMatchesUI
import com.jalleria.R
import match.stats.MatchPreviewStatUI

/*
 * The comparison tab's rows (PeltaVioComparisonViewModel): the head-to-head summary, the title over the last meetings,
 * one row a meeting, and the two teams' earlier results, each on its data-binding layout.
 */

class DefiniteItem(id: String, summary: MatchPreviewStatUI, layoutId: Int) : ListItem<MatchPreviewStatUI>(id, summary, layoutId)

class SectionHeaderItem(title: String) :
    ListItem<String>(R.layout.match_center_comparison_header_item.toString(), title, R.layout.match_center_comparison_header_item)

class LastMatchItem(id: String, match: MatchUiImpl, layoutId: Int) : ListItem<MatchUiImpl>(id, match, layoutId)

class PreviousMatchesItem(id: String, pages: PreviousMatchesUI, layoutId: Int) : ListItem<PreviousMatchesUI>(id, pages, layoutId)
