/*
 * Attaches logos to a loaded calendar page by combining it with the selected team's logo and the
 * competition logo. combineLatest emits only after all three sources have emitted, then again on
 * every later emission from any of them.
 */
package com.jalleria.home.calendar

import app.competitions.Team
import repositories.ConfigRepository
import app.matches.id
import io.reactivex.internal.functions.ObjectHelper
import app.drm.MediaDrmAdapter
import io.reactivex.Observable
import app.home4.HomeCalendarPage

class CalendarPageLoader(val viewModel: HomeCalendarViewModel) : Function1<HomeCalendarPage, Any> {
    override fun invoke(homeCalendarPage: HomeCalendarPage): Any {
        // Throws NullPointerException if the header has no data or no selected team.
        val selectedTeam: Team = (homeCalendarPage.header.data?.selectedTeam)!!
        val pageSource: Observable<HomeCalendarPage> = Observable.just(homeCalendarPage)
        val teamSource = (viewModel.notificationsService.value as ConfigRepository).loadTeamLogo(selectedTeam.id)
        val commonSource = (viewModel.notificationsService.value as ConfigRepository).loadCompetitionLogo()
        val combiner = MediaDrmAdapter()
        // Fails with NullPointerException and the message "source3 is null" if the competition
        // logo source is null.
        ObjectHelper.requireNonNull(commonSource, "source3 is null")
        return Observable.combineLatest(pageSource, teamSource, commonSource, combiner)
    }
}
