package com.jalleria.home.calendar

import app.callbacks.ForwardingCallback
import io.reactivex.Observable as ObservableSubscriber

/**
 * switchMap drops the previous inner stream each time a new item arrives.
 */
class ContentSwitchMapper(val viewModel: HomeCalendarViewModel) : Function1<ObservableSubscriber<Any>, Any> {
    override fun invoke(it: ObservableSubscriber<Any>): Any {
        return it.switchMap(ForwardingCallback(viewModel, 15))
    }
}
