package com.renrovo.divamobilelib.services

/**
 * The Cast session's state as ChromecastService reports it.
 */
enum class ChromecastConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
