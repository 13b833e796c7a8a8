/*
 * Runnable over a ControlView: mode 0 posts the end of a timeline tablet overlay animation, 1
 * triggers hiding of the base controls, 2 shows the debug getter panel, and any other value
 * refreshes the end-of-play controls.
 */
package com.renrovo.divamobilelib.ui;

public final class ViewRunnable implements Runnable {

    public final int mode;

    public final ControlView owner;

    public ViewRunnable(ControlView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The mode set at construction fixes the action for every run of this instance.
        switch (this.mode) {
            case 0:
                EnhancedTimelineView.TabletOverlayAnimationHandler.postAnimationEnd((EnhancedTimelineView) this.owner);
                return;
            case 1:
                BaseControlsView.triggerHide((BaseControlsView) this.owner);
                return;
            case 2:
                DebugPanelView.showGetterPanel((DebugPanelView) this.owner);
                return;
            default:
                EndOfPlayLayerView.refreshControls((EndOfPlayLayerView) this.owner);
                return;
        }
    }
}
