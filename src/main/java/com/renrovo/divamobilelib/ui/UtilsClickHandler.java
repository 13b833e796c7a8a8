/*
 * Click listener over a ServiceLocator that forwards the click to the minimal end-of-play replay
 * handler for mode 0, or to the highlight card's next-button handler for any other mode.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class UtilsClickHandler implements View.OnClickListener {

    public final int mode;

    public final ServiceLocator owner;

    public UtilsClickHandler(ServiceLocator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The owner is already typed as ServiceLocator, so neither branch casts it.
        switch (this.mode) {
            case 0:
                EndOfPlayMinimalView.handleReplayClick(this.owner, view);
                return;
            default:
                HighlightsEventCardView.bindNextButtonClick(this.owner, view);
                return;
        }
    }
}
