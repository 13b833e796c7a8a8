package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

/**
 * Routes clicks to one of two static handlers that each receive the ServiceLocator captured at
 * construction: the closed-caption handler in ControlHeaderView for kind 0, and the tablet overlay
 * handler in ControlsView otherwise.
 */
public final class ControlsClickListener implements View.OnClickListener {
    public final ServiceLocator target;
    public final int kind;

    public ControlsClickListener(ServiceLocator target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ServiceLocator target = this.target;
        switch (i) {
            case 0:
                ControlHeaderView.onClosedCaptionClick(target, view);
                return;
            default:
                ControlsView.onTabletOverlayClick(target, view);
                return;
        }
    }
}
