/*
 * Click listener over a ServiceLocator with three routes: 0 calls the header settings handler, 1
 * opens the shop from an e-commerce notification, and any other value calls the tablet overlay
 * close handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class UtilsTripleClickListener implements View.OnClickListener {

    public final int mode;

    public final ServiceLocator owner;

    public UtilsTripleClickListener(ServiceLocator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 or 1 takes the default route; for example, mode 7 behaves exactly
        // like mode 2.
        switch (this.mode) {
            case 0:
                ControlHeaderView.onSettingsClick(this.owner, view);
                return;
            case 1:
                ECommerceNotificationView.openShopFromView(this.owner, view);
                return;
            default:
                TabletView.closeOverlayClick(this.owner, view);
                return;
        }
    }
}
