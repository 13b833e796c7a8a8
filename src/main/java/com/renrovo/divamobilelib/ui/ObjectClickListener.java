/*
 * Click listener with four routes. Mode 0 calls the backward handler on the action view, 1 the
 * Chromecast handler on the header view, 2 the debug panel's current-time handler, and any other
 * value the modal video close handler with a ServiceLocator.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class ObjectClickListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public ObjectClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A target built for one mode but paired with another fails with ClassCastException, and
        // only when the click arrives.
        switch (this.mode) {
            case 0:
                ControlActionView.onBackwardClick((ControlActionView) this.target, view);
                return;
            case 1:
                ControlHeaderView.onChromecastClick((ControlHeaderView) this.target, view);
                return;
            case 2:
                DebugPanelView.onCurrentTimeClick((DebugPanelView) this.target, view);
                return;
            default:
                ModalVideoView.forwardCloseClick((ServiceLocator) this.target, view);
                return;
        }
    }
}
