package com.renrovo.divamobilelib.ui;

/**
 * Posts one of four delayed UI actions on a ModularConstraintLayout, chosen by kind. The actions
 * are hiding a DAIADVView, enabling view-ready on an ECommerceNotificationView, hiding a
 * HighlightsLayerView and starting an AutoHideView's auto-hide.
 */
public final class DAIADVRunnable implements Runnable {
    public final ModularConstraintLayout owner;
    public final int kind;

    public DAIADVRunnable(ModularConstraintLayout owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ModularConstraintLayout owner = this.owner;
        switch (i) {
            case 0:
                DAIADVView$HideTask.hideView((DAIADVView) owner);
                return;
            case 1:
                ECommerceNotificationView.enableViewReadyFor((ECommerceNotificationView) owner);
                return;
            case 2:
                HighlightsLayerView.hideHighlightsDelayed((HighlightsLayerView) owner);
                return;
            // Every kind not 0, 1 or 2, including negative values, starts auto-hide, so the owner
            // must then be an AutoHideView.
            default:
                AutoHideView.startAutoHide((AutoHideView) owner);
                return;
        }
    }
}
