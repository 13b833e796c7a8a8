package app.notifications.ui

import app.calendar.holder.ItemHolder

/**
 * Click handler that receives the adapter item that was tapped.
 */
typealias OnClickActionLambda =
        (ItemHolder<Any>) -> Unit
