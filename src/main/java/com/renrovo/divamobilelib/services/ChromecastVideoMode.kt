package com.renrovo.divamobilelib.services

/**
 * The kind of stream the Cast receiver is told to play (ChromecastPlayer.openUrl): on demand, live without DVR (it
 * starts at the live edge), or live.
 */
enum class ChromecastVideoMode(val value: String) {
    vod("vod"),
    live24x7("live24x7"),
    live("live")
}
