package com.renrovo.divamobilelib.services

/**
 * The end-of-play countdown's listener (EndOfPlayModule's progressListener): its length, each step, and its end (true
 * when the countdown reached the next video, false when it was stopped).
 */
interface EoPCountDownListener {
    fun onMaxChanged(newMax: Int)
    fun onValueChanged(count: Int)
    fun onCountDownOver(reachedProgress: Boolean)
}
