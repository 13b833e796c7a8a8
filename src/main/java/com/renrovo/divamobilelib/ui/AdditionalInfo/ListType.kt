package com.renrovo.divamobilelib.ui.AdditionalInfo

/** Which list a video list adapter shows: its rows' layout and what a click does follow from it. */
enum class ListType {
    VIDEOLIST,
    MULTIVIDEO,
    MULTISTREAM,
    HIGHLIGHTS,
    RELATED,
    UPNEXT,
    EOP
}
