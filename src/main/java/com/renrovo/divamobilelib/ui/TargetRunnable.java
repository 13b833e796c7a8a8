/*
 * Runnable with four actions on its target. Mode 0 refreshes a highlight card after a layout
 * change, 1 hides a SurfaceView, 2 disables view-ready on an e-commerce notification, and any
 * other value refreshes a timeline item holder's selection.
 */
package com.renrovo.divamobilelib.ui;

import android.view.SurfaceView;

public final class TargetRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public TargetRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 1 is the only case that casts to a platform class, SurfaceView, so its target need
        // not be one of this package's views.
        switch (this.mode) {
            case 0:
                HighlightsEventCardView.LayoutChangeHandler.refresh((HighlightsEventCardView) this.target);
                return;
            case 1:
                CustomExoplayerView.hideSurface((SurfaceView) this.target);
                return;
            case 2:
                ECommerceNotificationView.disableViewReadyFor((ECommerceNotificationView) this.target);
                return;
            default:
                EnhancedTimelineDetailsView.TimelineAdapter.refreshSelection((EnhancedTimelineDetailsView.TimelineAdapter.TimelineItemHolder) this.target);
                return;
        }
    }
}
