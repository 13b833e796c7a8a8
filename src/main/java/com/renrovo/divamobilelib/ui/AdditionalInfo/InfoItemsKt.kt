/*
 * Turns a highlights collection into the adapter rows for either the recorded view or the live
 * view.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import app.highlights.HighlightsCollection
import app.highlights.HighlightsList
import app.highlights.HighlightsType

/**
 * Outside live mode, up to three rows come from primary, secondary and tertiary, in that order; in
 * live mode only fallback can give a row. Null or empty collections are skipped. A row's flag is
 * true when selectedList's type matches that slot, e.g. MEDIUM selects the secondary row; with no
 * selectedList, no row is selected.
 */
internal fun HighlightsCollection.buildItems(selectedList: HighlightsList? = null, isLive: Boolean): List<VideoListAdapterItem> {

    val videoCollectionList = mutableListOf<VideoListAdapterItem>()

    if (!isLive && !primary?.items.isNullOrEmpty())
    videoCollectionList.add(VideoListAdapterItem(selectedList?.highlightsType == HighlightsType.SHORT, collection = primary))

    if (!isLive && !secondary?.items.isNullOrEmpty())
    videoCollectionList.add(VideoListAdapterItem(selectedList?.highlightsType == HighlightsType.MEDIUM, collection = secondary))

    if (!isLive && !tertiary?.items.isNullOrEmpty())
    videoCollectionList.add(VideoListAdapterItem(selectedList?.highlightsType == HighlightsType.LONG, collection = tertiary))

    if (isLive && !fallback?.items.isNullOrEmpty())
    videoCollectionList.add(VideoListAdapterItem(selectedList?.highlightsType == HighlightsType.LIVE, collection = fallback))
    return videoCollectionList
}
