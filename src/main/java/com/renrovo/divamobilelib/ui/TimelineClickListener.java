package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divacorelib.pushengine.PlayByPlay;
import com.renrovo.divamobilelib.ui.AdditionalInfo.VideoListAdapterItem;

/**
 * Serves three list adapters with one click-listener class. The two untyped arguments are cast
 * according to kind, and the clicked view is passed on with them, so each adapter can bind a click
 * to a specific item.
 */
public final class TimelineClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public TimelineClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        // Argument roles differ by kind. Kind 0 takes a PlayByPlay item first and the
        // TimelineConstraintLayout second. Kind 1 takes the EndOfPlayCompleteView adapter first
        // and its VideoListAdapterItem second. Any other kind takes the
        // EnhancedTimelineDetailsView adapter first and its TimelineItemHolder second, and a
        // mismatch throws ClassCastException on click.
        switch (i) {
            case 0:
                TimelineConstraintLayout.CardAdapter.bindClick((PlayByPlay) first,
                        (TimelineConstraintLayout) second, view);
                return;
            case 1:
                EndOfPlayCompleteView.VideoListAdapter.onItemClick(
                        (EndOfPlayCompleteView.VideoListAdapter) first,
                        (VideoListAdapterItem) second, view);
                return;
            default:
                EnhancedTimelineDetailsView.TimelineAdapter.onItemClick(
                        (EnhancedTimelineDetailsView.TimelineAdapter) first,
                        (EnhancedTimelineDetailsView.TimelineAdapter.TimelineItemHolder) second,
                        view);
                return;
        }
    }
}
