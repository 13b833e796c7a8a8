/*
 * Keeps only its item; context, holder and position are constructor arguments and are not stored.
 */
package app.calendar.holder

import android.content.Context

class ItemHolder<T>(context: Context, holder: DayViewHolder, _pos: Int, val item: T)
