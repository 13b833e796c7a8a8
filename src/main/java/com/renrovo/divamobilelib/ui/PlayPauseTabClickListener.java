package com.renrovo.divamobilelib.ui;

import android.view.View;

/**
 * Shares one click listener between a PlayPauseView and a TabWidget. Kind 0 casts the layout to
 * PlayPauseView and handles the click there, and any other kind hands it to TabWidget's static tab
 * handler.
 */
public final class PlayPauseTabClickListener implements View.OnClickListener {
    public final ModularConstraintLayout target;
    public final int kind;

    public PlayPauseTabClickListener(ModularConstraintLayout target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ModularConstraintLayout target = this.target;
        switch (i) {
            case 0:
                PlayPauseView.handleClick((PlayPauseView) target, view);
                return;
            default:
                TabWidget.onTabClickedStatic((TabWidget) target, view);
                return;
        }
    }
}
