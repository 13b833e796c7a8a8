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
            else -> {
                // Any kind other than 0 to 2 lands here and expects an ImageView target with a
                // SettingsFragment payload.
                val it = target as ImageView
                val settingsFragment = payload as SettingsFragment
                if (FragmentUtils.isLandscapeLayout(it.context)) {
                    settingsFragment.dismiss()
                }
                // Tablets pause the fragment's own controls; other devices bind the flow view
                // model to the closable host before closing it. Both paths then also pause the
                // view model's controls.
                if (FragmentUtils.isTabletLayout(it.context)) {
                    (settingsFragment.playerControls.value as VideoPlayerControls).pause()
                } else {
                    val navHost = J_2.g(settingsFragment)
                    (C_2.i(settingsFragment).get(ClosableHost::class, null, null) as BaseContentView).let { view2 ->
                        view2.bindViewModel(ArgsHelper.getViewModel(navHost, FlowViewModel::class.java) as FlowViewModel)
                        (view2 as ClosableHost).close()
                    }
                }
                (settingsFragment.settingsViewModel.playerControls.value as VideoPlayerControls).pause()
            }
