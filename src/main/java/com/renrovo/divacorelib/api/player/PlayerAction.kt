/*
 * Closed set of player actions; only SeekAction carries data, a target PlayerPosition.
 */
package com.renrovo.divacorelib.api.player

sealed class PlayerAction {
    object PlayAction : PlayerAction()
    object StopAction : PlayerAction()
    object PauseAction : PlayerAction()
    data class SeekAction(val position: PlayerPosition) : PlayerAction() {
        override fun toString(): String = "seek(position=$position)"
    }
}
