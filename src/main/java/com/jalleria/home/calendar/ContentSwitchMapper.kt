/*
 * Applies switchMap with ForwardingCallback to the given stream, so each new upstream item cancels
 * the inner stream started for the previous one.
 */
package com.jalleria.home.calendar

import app.callbacks.ForwardingCallback
import io.reactivex.Observable

class ContentSwitchMapper(val viewModel: HomeCalendarViewModel) : Function1<Observable<Any>, Any> {
    override fun invoke(it: Observable<Any>): Any {
        return it.switchMap(ForwardingCallback(viewModel, 15))
    }
}
