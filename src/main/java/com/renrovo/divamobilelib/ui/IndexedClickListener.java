/*
 * Click listener whose mode picks the control view handler that receives the click: 0 play/pause,
 * 1 the VR button, 2 the highlights hide button, and any other value the seek bar timeline click.
 * The owner is stored as ControlView and narrowed to a subtype in each case.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public final int mode;

    public final ControlView owner;

    public IndexedClickListener(ControlView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Values outside 0 to 2, negatives included, fall to the default branch, so an unexpected
        // mode still casts the owner to SeekBarsView.
        switch (this.mode) {
            case 0:
                AdvPlayPauseView.onPlayPauseClicked((AdvPlayPauseView) this.owner, view);
                return;
            case 1:
                ControlBarBaseView.onVrButtonClickBridge((ControlBarBaseView) this.owner, view);
                return;
            case 2:
                HighlightsLayerView.onHideClick((HighlightsLayerView) this.owner, view);
                return;
            default:
                SeekBarsView.dispatchControlTimelineClick((SeekBarsView) this.owner, view);
                return;
        }
    }
}
