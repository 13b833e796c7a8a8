/*
 * Click listener over a ControlView: mode 0 forwards to the control bar's multiview button, 1 to
 * the debug panel refresh, and any other value to the closeable overlay's close handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {

    public final int mode;

    public final ControlView owner;

    public ViewClickListener2(ControlView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The owner must be the subtype named in its mode's case, or the click throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                ControlBarBaseView.onMutiviewButtonClickBridge((ControlBarBaseView) this.owner, view);
                return;
            case 1:
                DebugPanelView.onRefreshClick((DebugPanelView) this.owner, view);
                return;
            default:
                CloseableOverlayView.onCloseClick((CloseableOverlayView) this.owner, view);
                return;
        }
    }
}
