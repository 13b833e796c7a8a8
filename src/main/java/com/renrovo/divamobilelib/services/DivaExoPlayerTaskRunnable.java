/*
 * Wraps a DivaExoPlayer and a numeric kind into a Runnable, so that either of two static
 * DivaExoPlayer callbacks can be handed to anything that runs Runnables later.
 */
package com.renrovo.divamobilelib.services;

public final class DivaExoPlayerTaskRunnable implements Runnable {
    public final DivaExoPlayer target;
    public final int kind;

    public DivaExoPlayerTaskRunnable(DivaExoPlayer target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DivaExoPlayer target = this.target;
        switch (i) {
            case 0:
                DivaExoPlayer.onPostedUpdate(target);
                return;
            // Any kind other than 0, not just 1, runs the cleanup callback.
            default:
                DivaExoPlayer.onPostedCleanup(target);
                return;
        }
    }
}
