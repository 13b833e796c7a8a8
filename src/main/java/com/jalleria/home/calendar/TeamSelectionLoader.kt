package com.jalleria.home.calendar

import observable.ObservableSubscriber
import operators.JustFlow
import operators.SwitchedFlow
import app.home4.HomePageInfo
import scroll.LambdaAdapter
import app.scroll.rx.LambdaMapper

/**
 * Rebuilds the whole calendar load for the team the user picked. The trigger is just(true), so the
 * chain starts once per selection.
 */
class TeamSelectionLoader(val viewModel: HomeCalendarViewModel, val landingInfoProvider: HomePageInfo) : Function1<String, Any> {
    override fun invoke(selectedByUserTeamId: String): Any {
        val trigger: JustFlow = ObservableSubscriber.just(true)
        val switchMapper = ContentSwitchMapper(viewModel)
        val switchAdapter = LambdaAdapter(9, switchMapper)
        val switched = SwitchedFlow(trigger, switchAdapter)
        val contentLoader = CalendarContentLoader(viewModel, landingInfoProvider, selectedByUserTeamId)
        // A new emission switches away from any content load still in flight.
        return switched.switchMap(LambdaMapper(10, contentLoader))
    }
}
