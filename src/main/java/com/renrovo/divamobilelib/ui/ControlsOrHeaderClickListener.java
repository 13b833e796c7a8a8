package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

/**
 * Forwards a click and the shared ServiceLocator to ControlsView's contextual stats handler for
 * kind 0, or to HeaderTitleView's title handler for any other kind. No cast is needed because both
 * handlers accept the locator directly.
 */
public final class ControlsOrHeaderClickListener implements View.OnClickListener {
    public final ServiceLocator target;
    public final int kind;

    public ControlsOrHeaderClickListener(ServiceLocator target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ServiceLocator target = this.target;
        switch (i) {
            case 0:
                ControlsView.onContextualStatsClick(target, view);
                return;
            default:
                HeaderTitleView.onTitleClick(target, view);
                return;
        }
    }
}
