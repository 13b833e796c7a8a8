/*
 * Runs one deferred call chosen by caseId, casting target, payload and extra to the types that
 * case needs. A value of the wrong type throws ClassCastException. Cases 1 to 5 forward the three
 * values to a single listener, utility or repository call. The default case scrolls a calendar
 * month's match list, either restoring a saved position or picking a relevant match.
 */
package app.tasks2

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import calendar.MatchWeek
import com.renrovo.diva.media3.common.n_2
import com.google.android.gms.internal.pal.DateHelpers
import com.google.firebase.perf.session.SessionManager
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import decoding.LoadInfo
import metrics.AppState
import metrics.GaugeSample
import metrics.MetricEntry
import playback.RendererEvents
import sessions.SessionListener
import storage.Helper
import tracking.TrackedSession
import transport.Repository
import java.sql.Timestamp
import java.util.Date

class TaskRunnable(
    val caseId: Int, val target: Any?,
    val payload: Any?, val extra: Any?
): Runnable {

    override fun run() {
        // Any caseId outside 0 to 5 reaches the default branch, which expects a
        // CalendarMonthMatchesView and two MatchWeek values.
        when(caseId) {
            0 -> { // always fails once the arguments have been checked
                val s = target as Processor
                val s1 = payload as Helper
                val s2 = extra as HttpProcessor
                throw NullPointerException()
            }

            1 -> {
                val listener = target as RendererEvents.Dispatcher
                val adsOperation = payload as n_2?
                val loadInfo = extra as LoadInfo?
                listener.listener.onLoaderError(adsOperation, loadInfo)
            }

            // The request supplies the index and id passed to onSessionError, together with a
            // possibly null exception.
            2 -> {
                val request = target as SessionListener.Request
                val sessionListener = payload as SessionListener
                val exception = extra as Exception?
                sessionListener.onSessionError(request.index, request.id, exception)
            }
            3 -> {
                com.renrovo.divacorelib.utils.v_2.a(
                    target as String?,
                    payload as Exception?,
                    extra as com.renrovo.divacorelib.utils.v_2.d_2?
                )
            }
            4 -> {
                val s = target as SessionManager?
                val s1 = payload as Context?
                val s2 = extra as TrackedSession?
                SessionManager.c(s, s1, s2)
            }
            // Builds a metric entry that carries the gauge sample and sends it to the repository
            // with the app state.
            5 -> {
                val s = target as Repository
                val s1 = payload as GaugeSample?
                val s2 = extra as AppState?
                val builder = MetricEntry.newBuilder()
                // prepareWrite runs before setGauge writes into builder.instance. Keep this order.
                builder.prepareWrite()
                MetricEntry.setGauge(builder.instance, s1)
                s.send(builder, s2)
            }
            else -> { // restores the saved scroll position, or scrolls to the most relevant match
                val view = target as CalendarMonthMatchesView
                val newWeek = payload as MatchWeek
                val firstClickedWeek = extra as MatchWeek

                val newWeekMatches = newWeek.matches
                // startTime is read as epoch milliseconds, and the Timestamp gives a Date for the
                // same instant.
                val timestamp = Timestamp(firstClickedWeek.startTime)
                val date = Date(timestamp.time)
                val weekEnd = DateHelpers.lastDayOfMonth(date)
                // True only when the week start is already past and the value from DateHelpers.lastDayOfMonth is still
                // ahead of now.
                val isCurrentWeek = date.before(Date()) && weekEnd.after(Date())

                // Safe casts mean that a missing state, or a value of the wrong type, gives a null
                // id and an offset of 0.
                val savedMatchId = view.state?.get(CalendarMonthMatchesView.FIRST_VISIBLE_ITEM_KEY) as? String
                val savedOffset = view.state?.get(CalendarMonthMatchesView.FIRST_ITEM_OFFSET_KEY) as? Int ?: 0

                // indexOfFirst returns -1 when no match id equals the saved id.
                val savedMatchAdapterIndex = newWeekMatches.indexOfFirst { it.match.id == savedMatchId }
                val binding = view.binding
                // A saved match that is found is restored at once with its saved offset. Otherwise
                // the list scrolls smoothly to a chosen match.
                if (savedMatchAdapterIndex >= 0) {
                    (binding.recyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(savedMatchAdapterIndex, savedOffset)
                } else {
                    // For the current week, the first live or upcoming match wins, then the last
                    // played match, then the last match. For example, [played, played, upcoming]
                    // picks index 2 and [played, played] picks index 1. Other weeks use the first
                    // match.
                    val firstClickedWeekMatchAdapter = if (isCurrentWeek) {
                        newWeekMatches.firstOrNull { it.match.isLive || it.match.isUpcoming() }
                            ?: newWeekMatches.lastOrNull { it.match.isPlayed() }
                            ?: newWeekMatches.lastOrNull()
                    } else {
                        newWeekMatches.getOrNull(0)
                    }

                    // This is null only when the week has no matches, and in that case no scroll
                    // happens.
                    if (firstClickedWeekMatchAdapter != null) {
                        binding.recyclerView.smoothScrollToPosition(newWeekMatches.indexOf(firstClickedWeekMatchAdapter))
                    }
                }
            }
        }
    }
}
