package com.renrovo.divacorelib.player

/** A process-wide player flag that every engine instance shares (the engine's setPlayerFlag writes it). */
object PlayerFlags {
    var enabled: Boolean = false
}
