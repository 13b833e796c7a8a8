/*
 * Carries a target together with a View so that a posted task can act on that view. Kind 0 routes
 * to an ActivityService handler, and any other kind attaches the view to a DivaExoPlayer.
 */
package com.renrovo.divamobilelib.services;

import android.view.SurfaceView;
import android.view.View;

public final class ViewTaskRunnable implements Runnable {
    public final Object target;
    public final View view;
    public final int kind;

    public ViewTaskRunnable(Object target, View view, int kind) {
        this.target = target;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        View view = this.view;
        Object target = this.target;
        switch (i) {
            case 0:
                ActivityService$7.runPosted((ActivityService) target, view);
                return;
            // This branch casts the view to SurfaceView as well as the target, so posting it with
            // any other View type throws ClassCastException.
            default:
                DivaExoPlayer.attachSurface((DivaExoPlayer) target, (SurfaceView) view);
                return;
        }
    }
}
