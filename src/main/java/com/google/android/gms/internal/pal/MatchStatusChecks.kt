package com.google.android.gms.internal.pal

import app.matches.entities.Match
import app.matches.entities.MatchState

/** R8-merged helper class: the app's helper the code calls. */
object MatchStatusChecks {

    /** Whether the match has kicked off: live, finished or awarded (the calendar's results, the header's last match). */
    @JvmStatic
    fun hasKickedOff(match: Match): Boolean =
        match.matchStatus == MatchState.LIVE || match.matchStatus == MatchState.FINISHED || match.matchStatus == MatchState.AWARDED
}
