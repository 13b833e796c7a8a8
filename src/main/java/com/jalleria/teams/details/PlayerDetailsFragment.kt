package com.jalleria.teams.details

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.telemetry.CalendarSettings as LinkOpener
import org.koin.android.ext.android.inject

/**
 * A squad member's page, opened with [PlayerDetailsArgs] (TeamNavigator, PlayerNavigator): the
 * player's address and ids, its links opened through [navigator].
 */
class PlayerDetailsFragment : Fragment() {

    val navigator: LinkOpener by inject()

    val urlArgument = lazy { arguments?.getString(PlayerDetailsArgs.URL) }
    val idArgument = lazy { arguments?.getString(PlayerDetailsArgs.OPTA_ID) }
    val teamIdArgument = lazy { arguments?.getString(PlayerDetailsArgs.TEAM_ID) }
    private val teamNameArgument = lazy { arguments?.getString(PlayerDetailsArgs.TEAM_NAME) }

    fun getTeamNameArgument() = teamNameArgument

    /** The page's tabs: the season's stats (players with stats) and the biography. */
    enum class Tab { STATS, BIOGRAPHY }

    object PlayerDetailsArgs {
        const val URL = "url"
        const val OPTA_ID = "opta_id"
        const val TEAM_ID = "team_id"
        const val TEAM_NAME = "team_name"

        fun createArgs(url: String, optaId: String, teamId: String, teamName: String?) = Bundle().apply {
            putString(URL, url)
            putString(OPTA_ID, optaId)
            putString(TEAM_ID, teamId)
            putString(TEAM_NAME, teamName)
        }
    }
}
