package com.renrovo.divamobilelib.services

/** The commands the player sends to its Cast receiver; value is the message's "command". */
enum class ChromeCastCommand(val value: String) {
    load("load"),
    play("play"),
    pause("pause"),
    seek("seek"),
    audio("audio"),
    cc("cc"),
    update("update"),
    close("close")
}

/** The receiver's player states as its messages name them ("playerState"). */
enum class ChromeCastState(val value: String) {
    buffering("buffering"),
    playing("playing"),
    paused("paused"),
    seeking("seeking"),
    ended("ended"),
    error("error")
}
