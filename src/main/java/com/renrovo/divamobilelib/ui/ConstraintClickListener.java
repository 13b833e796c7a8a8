/*
 * Shares one click-listener class between two ConstraintLayout subclasses. Kind 0 forwards clicks
 * to PitchView's close handler, and any other kind forwards them to SkipIntervalButton's handler,
 * with the clicked view passed through.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintClickListener implements View.OnClickListener {
    public final ConstraintLayout target;
    public final int kind;

    public ConstraintClickListener(ConstraintLayout target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ConstraintLayout target = this.target;
        switch (i) {
            case 0:
                PitchView.onCloseClick((PitchView) target, view);
                return;
            default:
                SkipIntervalButton.onButtonClick((SkipIntervalButton) target, view);
                return;
        }
    }
}
