package com.renrovo.divamobilelib.ui;

import com.renrovo.divacorelib.models.State;
import com.renrovo.divamobilelib.components.CachedImageView;

/**
 * Posts a UI update that needs an owning layout plus one value whose type depends on kind. Kind 0
 * removes a CachedImageView from a ControlHeaderView, and any other kind pushes a State into a
 * PlaybackControlsView.
 */
public final class ControlHeaderImageRunnable implements Runnable {
    public final ModularConstraintLayout owner;
    public final Object value;
    public final int kind;

    public ControlHeaderImageRunnable(ModularConstraintLayout owner, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object value = this.value;
        ModularConstraintLayout owner = this.owner;
        // The owner and value must both match the chosen branch. For example, kind 0 requires a
        // ControlHeaderView owner and a CachedImageView value, and anything else throws
        // ClassCastException on run.
        switch (i) {
            case 0:
                ControlHeaderView$ImageButtonHandler.removeImageButton((ControlHeaderView) owner,
                        (CachedImageView) value);
                return;
            default:
                PlaybackControlsView.onStateButtonUpdate((PlaybackControlsView) owner, (State) value);
                return;
        }
    }
}
