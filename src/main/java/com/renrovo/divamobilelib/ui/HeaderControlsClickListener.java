package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

/**
 * Sends clicks to a static handler together with the ServiceLocator held here. Kind 0 goes to
 * ControlHeaderView's API action handler, and any other kind goes to ControlsView's full-match
 * handler.
 */
public final class HeaderControlsClickListener implements View.OnClickListener {
    public final ServiceLocator target;
    public final int kind;

    public HeaderControlsClickListener(ServiceLocator target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ServiceLocator target = this.target;
        switch (i) {
            case 0:
                ControlHeaderView.onApiActionClick(target, view);
                return;
            default:
                ControlsView.onFullMatchClick(target, view);
                return;
        }
    }
}
