// Branches of DispatchClickListener (the lambda group in DispatchClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into DispatchClickListener.kt when its class does.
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
