package com.renrovo.divamobilelib.events

/**
 * Something that holds a subscription or other resources and lets them go on dispose.
 */
interface Disposable {
    fun dispose()
}
