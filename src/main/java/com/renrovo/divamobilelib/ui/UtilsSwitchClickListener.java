/*
 * Click listener over a ServiceLocator: mode 0 calls the header share handler, and any other mode
 * calls the modal video VR button handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class UtilsSwitchClickListener implements View.OnClickListener {

    public final int mode;

    public final ServiceLocator owner;

    public UtilsSwitchClickListener(ServiceLocator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both handlers receive the tapped view as well as the locator.
        switch (this.mode) {
            case 0:
                ControlHeaderView.onShareClick(this.owner, view);
                return;
            default:
                ModalVideoView.forwardVrButtonClick(this.owner, view);
                return;
        }
    }
}
