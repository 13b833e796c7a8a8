/*
 * Lists a team's recent results in a RecyclerView: a header whose translated text is formatted
 * with the match count, then one SettingsListItem for each match. Assigning item rebuilds the
 * whole list and submits it to the adapter. A null item or a null match list leaves only the
 * header. The constructor picks a two-column grid with spacing in landscape and a single vertical
 * column otherwise.
 */
package com.jalleria.peltavio.comparison.view

import app.dispatch2.PooledDispatcher
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import comparison.TeamResultSpanSizeLookup
import decoration.SpacingDecoration as SpacingItemDecoration
import app.ui.dpToPx
import app.comparison.SectionHeaderItem as HeaderItem
import app.list.ListItem
import app.peltavio.MatchTeamResultPageUI
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.notifications.ui.SettingsListItem
import app.livedata.FragmentUtils
import translation.model.Vocabulary

class TeamPageResultItemView : RecyclerView, KoinComponent {

    private val vocabulary: Vocabulary by inject()

    private val adapter =
        PooledDispatcher(true)

    var item: MatchTeamResultPageUI? = null
        set(value) {
            field = value
            with(
                mutableListOf<ListItem<*>>(
                    HeaderItem(
                        vocabulary.getTranslation("jcom_lastMatches").standardText.format(
                            value?.teamsMatches?.size
                        )
                    )
                ).apply {
                    addAll(value?.teamsMatches?.map {
                        SettingsListItem(
                            it
                        )
                    } ?: emptyList())
                }) {
                adapter.submitList(this)
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (FragmentUtils.isLandscapeLayout(context)) {
            // The landscape grid has two spans, and TeamResultSpanSizeLookup decides how many of
            // them each item takes. The decoration adds 14dp on each side and 10dp below every
            // item.
            layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = TeamResultSpanSizeLookup()
            }
            addItemDecoration(
                SpacingItemDecoration(
                    end = dpToPx(context, 14f).toInt(),
                    start = dpToPx(context, 14f).toInt(),
                    top = dpToPx(context, 0f).toInt(),
                    bottom = dpToPx(context, 10f).toInt()
                )
            )
        } else {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        setAdapter(adapter)
        // Start and end padding become 13dp and replace any values from XML, while top and bottom
        // keep their own. With clipToPadding off, items scroll through the padding instead of
        // being cut at its edge.
        setPaddingRelative(dpToPx(context, 13f).toInt(), paddingTop, dpToPx(context, 13f).toInt(), paddingBottom)
        clipToPadding = false
        // With nested scrolling off, this list does not dispatch nested scroll events to a
        // scrolling parent.
        isNestedScrollingEnabled = false
    }
}
