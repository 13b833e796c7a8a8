/*
 * Click listener over a ServiceLocator that sends the click to the complete end-of-play replay
 * handler for mode 0 and to the minimal end-of-play close handler otherwise.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class UtilsClickListener implements View.OnClickListener {

    public final int mode;

    public final ServiceLocator owner;

    public UtilsClickListener(ServiceLocator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Mode is final, so a given instance always routes to the same branch.
        switch (this.mode) {
            case 0:
                EndOfPlayCompleteView.onReplayButtonClick(this.owner, view);
                return;
            default:
                EndOfPlayMinimalView.handleCloseClick(this.owner, view);
                return;
        }
    }
}
