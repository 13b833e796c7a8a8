/*
 * Hit testing in screen coordinates, and a helper that returns a view's hit rect.
 */
package com.renrovo.divamobilelib.extensions

import android.graphics.Rect
import android.view.View
import app.logging4.AppLogger

fun View.isPointWithinView(x: Int, y: Int): Boolean {
    val rect = Rect()
    val locations = intArrayOf(0, 0)
    this.getDrawingRect(rect)
    // Scroll offsets are dropped before the rect moves to the view's screen position, so a 50x30
    // view at (100,200) covers x 100..149 and y 200..229.
    rect.offsetTo(0, 0)
    this.getLocationOnScreen(locations)
    rect.offset(locations[0], locations[1])
    val res = rect.contains(x, y)
    AppLogger.logDebug("$res: $x within ${locations[0]} ${rect.width()} : $y within ${locations[1]} ${rect.height()}")
    return res
}

fun View.getHitRect() : Rect {
    val rect = Rect()
    this.getHitRect(rect)
    return rect
}
