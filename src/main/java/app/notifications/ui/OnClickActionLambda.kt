/*
 * Click callback that receives the clicked adapter item.
 */
package app.notifications.ui

import app.calendar.holder.ItemHolder as AdapterItem

typealias OnClickActionLambda =
        (AdapterItem<Any>) -> Unit
