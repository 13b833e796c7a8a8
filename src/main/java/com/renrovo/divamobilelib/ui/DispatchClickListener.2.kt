// Kinds 0, 1 and 2 of DispatchClickListener (the lambda group in DispatchClickListener.kt); nothing in the build
// constructs them: ControlSwitchLiveState (another generation of the player SDK's views, out of the build), the end board's
// VideoListAdapter.onItemClick and EnhancedTimelineDetailsView.TimelineAdapter, of another generation of the player
// SDK's views.
package com.renrovo.divamobilelib.ui
            0 -> ControlSwitchLiveState.onGoLiveClick(
                target as StreamingType,
                payload as ControlSwitchLiveState,
                view
            )
            1 -> EndOfPlayCompleteView.VideoListAdapter.onItemClick(
                target as EndOfPlayCompleteView.VideoListAdapter,
                payload as AdditionalInfo.VideoListAdapterItem,
                view
            )
            2 -> EnhancedTimelineDetailsView.TimelineAdapter.onItemClick(
                target as EnhancedTimelineDetailsView.TimelineAdapter,
                payload as EnhancedTimelineDetailsView.TimelineAdapter.TimelineItemHolder,
                view
            )
