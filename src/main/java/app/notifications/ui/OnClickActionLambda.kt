package app.notifications.ui

import app.calendar.holder.AdapterItem

/**
 * Click handler that receives the adapter item that was tapped.
 */
typealias OnClickActionLambda =
        (AdapterItem) -> Unit
