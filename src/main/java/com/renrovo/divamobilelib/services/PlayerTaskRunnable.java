/*
 * Wraps an untyped target and a kind code. Kind 0 schedules an EndOfPlayModule video-list read,
 * and any other kind runs a posted check on a DivaExoPlayer.
 */
package com.renrovo.divamobilelib.services;

public final class PlayerTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PlayerTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                EndOfPlayModule$8.readVideoListsLater((EndOfPlayModule) target);
                return;
            default:
                DivaExoPlayer.onPostedCheck((DivaExoPlayer) target);
                return;
        }
    }
}
