/*
 * Holds an untyped target and a kind code, and when run casts the target and calls one of five
 * static handlers. The targets are ActivityService, MenuService, SkipIntervalModule,
 * AlertsProvider and ChromecastPlayer, so one Runnable class serves unrelated owners.
 */
package com.renrovo.divamobilelib.services;

public final class ObjectDispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ObjectDispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                ActivityService$1.runPosted((ActivityService) target);
                return;
            case 1:
                MenuService$10.refreshOnSqueezeBackChange((MenuService) target);
                return;
            case 2:
                SkipIntervalModule$setupObservers$3.runPosted((SkipIntervalModule) target);
                return;
            case 3:
                AlertsProvider.runPoll((AlertsProvider) target);
                return;
            // Reached for any kind above 3 and for negative kinds. The target must then be a
            // ChromecastPlayer.
            default:
                ChromecastPlayer.runDispose((ChromecastPlayer) target);
                return;
        }
    }
}
