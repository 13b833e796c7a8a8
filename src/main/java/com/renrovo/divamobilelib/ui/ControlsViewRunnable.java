package com.renrovo.divamobilelib.ui;

/**
 * Wraps a ModularConstraintLayout and a kind code into a Runnable. Kind 0 runs a ControlsView
 * posted task, kind 1 starts playback on a PlaybackControlsView, and anything else refreshes a
 * MediaPlayerCover.
 */
public final class ControlsViewRunnable implements Runnable {
    public final ModularConstraintLayout target;
    public final int kind;

    public ControlsViewRunnable(ModularConstraintLayout target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ModularConstraintLayout target = this.target;
        switch (i) {
            case 0:
                ControlsView$ControlsTask.runPosted((ControlsView) target);
                return;
            case 1:
                PlaybackControlsView.startPlayback((PlaybackControlsView) target);
                return;
            // Reached for every kind other than 0 and 1. The target must then be a
            // MediaPlayerCover.
            default:
                MediaPlayerCover.refreshCover((MediaPlayerCover) target);
                return;
        }
    }
}
