/*
 * Click listener with four routes. Mode 0 forwards the click to the action view's forward handler,
 * 1 to the header back handler with a ServiceLocator, 2 to the debug panel's seek-entered handler,
 * and any other value to the modal video background handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class ObjectClickHandler implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public ObjectClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Target is Object, so each case's cast is what ties a target type to a mode; mode 1 needs
        // a ServiceLocator, and the other modes need views.
        switch (this.mode) {
            case 0:
                ControlActionView.onForwardClick((ControlActionView) this.target, view);
                return;
            case 1:
                ControlHeaderView.onBackClick((ServiceLocator) this.target, view);
                return;
            case 2:
                DebugPanelView.onSeekEnteredClick((DebugPanelView) this.target, view);
                return;
            default:
                ModalVideoView.forwardBackgroundClick((ModalVideoView) this.target, view);
                return;
        }
    }
}
