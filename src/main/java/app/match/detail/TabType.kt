package app.match.detail

/** What a home match header's button opens: the live audio, the match centre, the MVP vote or the tickets. */
enum class TabType { LIVE_AUDIO, MATCH_CENTER, MVP, TICKETS }
