/*
 * Runnable with six actions keyed by mode. Mode 0 refreshes a highlight card on an orientation
 * change, 1 fires the play/pause hide timeout, 2 opens a multistream entry, 3 reports a ready
 * surface, 4 pauses playback through the debug panel, and any other value enables view-ready on an
 * e-commerce notification.
 */
package com.renrovo.divamobilelib.ui;

public final class TargetRunnableTwo implements Runnable {

    public final int mode;

    public final Object target;

    public TargetRunnableTwo(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 5 and every larger or negative value land on the default branch.
        switch (this.mode) {
            case 0:
                HighlightsEventCardView.OrientationChangeHandler.refresh((HighlightsEventCardView) this.target);
                return;
            case 1:
                AdvPlayPauseView.onHideTimeout((AdvPlayPauseView) this.target);
                return;
            case 2:
                ControlMultistreamView.openMultistreamEntry((ControlMultistreamView) this.target);
                return;
            case 3:
                CustomExoplayerView.SurfaceCallback.onSurfaceReady((CustomExoplayerView.SurfaceCallback) this.target);
                return;
            case 4:
                DebugPanelView.pausePlayback((DebugPanelView) this.target);
                return;
            default:
                ECommerceNotificationView.enableViewReadyOnCallback((ECommerceNotificationView) this.target);
                return;
        }
    }
}
