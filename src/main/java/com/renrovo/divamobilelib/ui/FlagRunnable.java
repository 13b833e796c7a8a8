/*
 * Runnable that carries a mode, a target and a boolean, and on run passes the boolean to one of
 * two handlers. Mode 0 reports a cast routing change to the header view, and any other mode runs
 * installation registration with the flag.
 */
package com.renrovo.divamobilelib.ui;

import app.installation.InstallationRegistrar;

public final class FlagRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final boolean flag;

    public FlagRunnable(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ControlHeaderView.onCastRoutingChanged((ControlHeaderView) this.target, this.flag);
                return;
            default:
                {
                    // Every mode other than 0 expects an InstallationRegistrar target; for
                    // example, mode 1 given a header view throws ClassCastException.
                    InstallationRegistrar registrar = (InstallationRegistrar) this.target;
                    Object lock = InstallationRegistrar.lock;
                    registrar.performRegistration(this.flag);
                    return;
                }
        }
    }
}
