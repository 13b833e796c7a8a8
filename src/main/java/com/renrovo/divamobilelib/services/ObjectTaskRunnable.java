/*
 * Lets four unrelated owners post a single-argument task through one Runnable class. The kind code
 * picks the ActivityService, DivaExoPlayer, ECommerceService or MenuService handler, and the
 * untyped target is cast to match.
 */
package com.renrovo.divamobilelib.services;

public final class ObjectTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ObjectTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                ActivityService$5.runPosted((ActivityService) target);
                return;
            case 1:
                DivaExoPlayer.onPostedRefresh((DivaExoPlayer) target);
                return;
            case 2:
                ECommerceService.dismissService((ECommerceService) target);
                return;
            // Every kind not 0, 1 or 2 goes here, so the target must be a MenuService.
            default:
                MenuService$pluginManagerSignalListener$1.refreshOnOrientationChanged((MenuService) target);
                return;
        }
    }
}
