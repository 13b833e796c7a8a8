/*
 * Click listener with three routes chosen by mode: 0 goes to the camera overlay handler, 1 to the
 * debug panel stop button, and any other value to the multiview exit handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

public final class IndexedObjectClickListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public IndexedObjectClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Because target is typed Object, the cast in each case is the only check that the target
        // matches the mode.
        switch (this.mode) {
            case 0:
                CameraOverlayView.ImageLoadCallback.handleClick((CameraOverlayView) this.target, view);
                return;
            case 1:
                DebugPanelView.onStopButtonClick((DebugPanelView) this.target, view);
                return;
            default:
                MultiviewFragment.onExitClick((MultiviewFragment) this.target, view);
                return;
        }
    }
}
