package com.renrovo.divamobilelib.utils

import android.view.View

/**
 * Fades a view in (the view constructor); the R8-merged session bookkeeping for a screen that is
 * left stands in ViewTask.2.kt.
 */
class ViewTask : Runnable {
    private val view: View?
    private val timeMillis: Long
    private val screen: String?
    private val mode: Int //0 View - 1 SessionTimeout

    constructor(view: View?, millis: Long) {
        this.mode = 0
        this.view = view
        this.timeMillis = millis
        screen = null
    }


    override fun run() {
        if (this.mode == 0) {
            ViewAnimations.AnimationHelpers.fadeInNow(view!!, timeMillis)
        }
    }
}
