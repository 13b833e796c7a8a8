/*
 * Click listener over a ControlView that either confirms the error view (mode 0) or reports a root
 * tap on the player wrapper layout (any other mode).
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

public final class PairClickListener implements View.OnClickListener {

    public final int mode;

    public final ControlView owner;

    public PairClickListener(ControlView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both branches cast the owner, so it must be an instance of the type its mode names.
        switch (this.mode) {
            case 0:
                ControlErrorView.onOkClick((ControlErrorView) this.owner, view);
                return;
            default:
                PlayerWrapperFrameLayout.onRootTappedListener((PlayerWrapperFrameLayout) this.owner, view);
                return;
        }
    }
}
