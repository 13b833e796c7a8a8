package com.renrovo.divamobilelib.ui;

import android.view.View;

/**
 * Dispatches clicks on an untyped target to one of four static handlers, chosen by kind. The
 * handlers are PlaybackControlsView's jump-to-live, MultiviewFragment's back,
 * HighlightsLayerView's click and ClosableFragment's close-on-click.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                PlaybackControlsView.onJumpToLiveClick((PlaybackControlsView) target, view);
                return;
            case 1:
                MultiviewFragment.onBackClick((MultiviewFragment) target, view);
                return;
            case 2:
                HighlightsLayerView.onClickListener((HighlightsLayerView) target, view);
                return;
            // Any kind other than 0, 1 or 2 closes a ClosableFragment, so the target must be one.
            default:
                ClosableFragment.closeOnClick((ClosableFragment) target, view);
                return;
        }
    }
}
