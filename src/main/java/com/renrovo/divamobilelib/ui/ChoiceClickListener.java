/*
 * Routes a view click to one of two handlers chosen by mode, passing the owner, a stored target
 * and the clicked view. Mode 0 reaches the chapter click handler, and every other mode reaches the
 * custom-action handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import app.config6.Chapter;

import com.renrovo.divacorelib.models.CustomActionClean;

public final class ChoiceClickListener implements View.OnClickListener {

    public final int mode;

    public final ControlView owner;

    public final Object target;

    public ChoiceClickListener(ControlView owner, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Owner and target are cast only when the click happens, so a mismatched pair throws
        // ClassCastException on the tap and not at construction.
        switch (this.mode) {
            case 0:
                ControlChaptersView.ChaptersAdapter.onChapterClick((ControlChaptersView) this.owner, (Chapter) this.target, view);
                return;
            default:
                ControlHeaderView.onCustomActionClick((ControlHeaderView) this.owner, (CustomActionClean) this.target, view);
                return;
        }
    }
}
