package com.renrovo.divamobilelib.ui;

/**
 * Wraps a layout and a kind code into a posted task. Kind 0 runs a ControlsView state task, kind 1
 * seeks a PlaybackControlsView forward, and any other kind hides a HighlightsEventCardView's
 * highlight container.
 */
public final class ViewStateRunnable implements Runnable {
    public final ModularConstraintLayout target;
    public final int kind;

    public ViewStateRunnable(ModularConstraintLayout target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ModularConstraintLayout target = this.target;
        switch (i) {
            case 0:
                ControlsView$StateTask.runPosted((ControlsView) target);
                return;
            case 1:
                PlaybackControlsView.seekForward((PlaybackControlsView) target);
                return;
            // All kinds besides 0 and 1 reach this branch. The target must then be a
            // HighlightsEventCardView or the cast throws.
            default:
                HighlightsEventCardView.hideHighlightContainer((HighlightsEventCardView) target);
                return;
        }
    }
}
