/*
 * Runnable whose mode chooses one of four actions on its target. Mode 0 refreshes a highlight card
 * on a tablet overlay change, 1 hides the modal video view, 2 opens the end-of-play menu through a
 * ServiceLocator, and any other value opens the timeline.
 */
package com.renrovo.divamobilelib.ui;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class ModeRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public ModeRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 2 expects a ServiceLocator rather than a view, so the required target type changes
        // from case to case.
        switch (this.mode) {
            case 0:
                HighlightsEventCardView.TabletOverlayChangeHandler.refresh((HighlightsEventCardView) this.target);
                return;
            case 1:
                ModalVideoHostView.ModalVideoModeListener.hideModalView((ModalVideoHostView) this.target);
                return;
            case 2:
                EndOfPlayCompleteView.onMenuButtonClick((ServiceLocator) this.target);
                return;
            default:
                TimelineConstraintLayout.openTimelineFor((TimelineConstraintLayout) this.target);
                return;
        }
    }
}
