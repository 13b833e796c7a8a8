/*
 * Click listener holding a ServiceLocator. Mode 0 forwards the click to the ad fullscreen handler,
 * 1 to the header e-commerce handler, and any other value to the modal video VR close handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class IndexedUtilsClickListener implements View.OnClickListener {

    public final int mode;

    public final ServiceLocator owner;

    public IndexedUtilsClickListener(ServiceLocator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // No cast is needed because all three handlers take the ServiceLocator as typed.
        switch (this.mode) {
            case 0:
                AdvView.onFullscreenClick(this.owner, view);
                return;
            case 1:
                ControlHeaderView.onEcommerceClick(this.owner, view);
                return;
            default:
                ModalVideoView.forwardVrCloseClick(this.owner, view);
                return;
        }
    }
}
