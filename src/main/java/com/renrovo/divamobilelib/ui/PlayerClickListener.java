package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

/**
 * Dispatches clicks on an untyped target. Kind 0 sends them to PlaybackControlsView's mute
 * handler, and any other kind sends them to PlayerWrapperFrameLayout's handler, which takes a
 * ServiceLocator rather than a view.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PlayerClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                PlaybackControlsView.onMuteClick((PlaybackControlsView) target, view);
                return;
            // For every kind except 0, the target must be a ServiceLocator, otherwise the cast
            // throws ClassCastException.
            default:
                PlayerWrapperFrameLayout.onWrapperClick((ServiceLocator) target, view);
                return;
        }
    }
}
