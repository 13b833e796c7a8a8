package com.renrovo.divamobilelib.ui;

/**
 * Turns a layout and a kind code into a posted task. Kind 0 reacts to a modal video mode change in
 * CustomExoplayerView, kind 1 disables the view-ready state of an ECommerceNotificationView, and
 * other kinds dismiss an AutoHideView immediately.
 */
public final class CustomPlayerRunnable implements Runnable {
    public final ModularConstraintLayout target;
    public final int kind;

    public CustomPlayerRunnable(ModularConstraintLayout target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ModularConstraintLayout target = this.target;
        switch (i) {
            case 0:
                CustomExoplayerView$ModalVideoModeObserver.onModalVideoModeChanged((CustomExoplayerView) target);
                return;
            case 1:
                ECommerceNotificationView.disableViewReadyOnCallback((ECommerceNotificationView) target);
                return;
            // Any kind outside 0 and 1 falls through to here, so the layout must be an
            // AutoHideView.
            default:
                AutoHideView.dismissNow((AutoHideView) target);
                return;
        }
    }
}
