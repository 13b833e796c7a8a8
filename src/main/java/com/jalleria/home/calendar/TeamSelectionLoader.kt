/*
 * Builds the calendar page stream for a team the user picked. A single true value is published
 * through ContentSwitchMapper, and each Boolean that comes out switches to a fresh
 * CalendarContentLoader for that team id. Because of switchMap, a newer Boolean cancels the load
 * still running for the previous one.
 */
package com.jalleria.home.calendar

import io.reactivex.Observable
import app.home4.HomePageInfo
import app.scroll.rx.LambdaAdapter
import app.scroll.rx.LambdaMapper

class TeamSelectionLoader(val viewModel: HomeCalendarViewModel, val landingInfoProvider: HomePageInfo) : Function1<String, Any> {
    override fun invoke(selectedByUserTeamId: String): Any {
        val trigger: Observable<Boolean> = Observable.just(true)
        val switchMapper = ContentSwitchMapper(viewModel)
        val switchAdapter = LambdaAdapter(9, switchMapper as (Any?) -> Any?) as io.reactivex.functions.Function<Observable<Boolean>, Observable<Boolean>>
        // publish lets the selector subscribe to the one-item trigger as a shared source.
        val switched = trigger.publish(switchAdapter)
        val contentLoader = CalendarContentLoader(viewModel, landingInfoProvider, selectedByUserTeamId)
        return switched.switchMap(LambdaMapper(10, contentLoader as (Any?) -> Any?) as io.reactivex.functions.Function<Boolean, Observable<app.home4.HomeCalendarPage>>)
    }
}
