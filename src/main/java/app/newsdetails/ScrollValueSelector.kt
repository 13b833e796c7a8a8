/*
 * Extracts the vertical scroll offset from each scroll event.
 */
package app.newsdetails

import com.jakewharton.rxbinding3.view.ViewScrollChangeEvent

object ScrollValueSelector : (ViewScrollChangeEvent) -> Int {
    override fun invoke(event: ViewScrollChangeEvent): Int {
        return event.scrollY
    }
}
