/*
 * Runnable over a ControlView owner whose mode selects the action: 0 hides the e-commerce
 * notification views, 1 shows the debug setter panel, 2 shows the end-of-play complete view, and
 * any other value posts the timeline minimum distance.
 */
package com.renrovo.divamobilelib.ui;

public final class IndexedRunnable implements Runnable {

    public final int mode;

    public final ControlView owner;

    public IndexedRunnable(ControlView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Each case casts the owner to a ControlView subtype, and that cast fails at run time if
        // the owner and mode disagree.
        switch (this.mode) {
            case 0:
                ECommerceNotificationView.ImageLoadCallback.hideViewsForView((ECommerceNotificationView) this.owner);
                return;
            case 1:
                DebugPanelView.showDebugSetterPanel((DebugPanelView) this.owner);
                return;
            case 2:
                EndOfPlayLayerView.showCompleteView((EndOfPlayLayerView) this.owner);
                return;
            default:
                EnhancedTimelineView.TimelineMinDistanceListener.postMinDistance((EnhancedTimelineView) this.owner);
                return;
        }
    }
}
