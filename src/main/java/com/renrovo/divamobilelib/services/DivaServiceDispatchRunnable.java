/*
 * Packs a DivaService and a kind code into a Runnable that calls one of three static handlers when
 * run. The target is cast to the service subclass that the chosen handler expects.
 */
package com.renrovo.divamobilelib.services;

public final class DivaServiceDispatchRunnable implements Runnable {
    public final DivaService target;
    public final int kind;

    public DivaServiceDispatchRunnable(DivaService target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DivaService target = this.target;
        switch (i) {
            case 0:
                ActivityService$11.runPosted((ActivityService) target);
                return;
            case 1:
                MenuService$11.refreshOnUpNextChange((MenuService) target);
                return;
            // Every kind other than 0 and 1 lands here. A target that is not a SkipIntervalModule
            // makes the cast throw ClassCastException.
            default:
                SkipIntervalModule$setupObservers$7.runPosted((SkipIntervalModule) target);
                return;
        }
    }
}
