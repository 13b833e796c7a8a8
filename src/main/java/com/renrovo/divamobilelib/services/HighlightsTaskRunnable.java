/*
 * Turns a DivaService plus a kind code into a Runnable that runs either an ActivityService posted
 * task or a HighlightsModule refresh, casting the target to the matching type.
 */
package com.renrovo.divamobilelib.services;

public final class HighlightsTaskRunnable implements Runnable {
    public final DivaService target;
    public final int kind;

    public HighlightsTaskRunnable(DivaService target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DivaService target = this.target;
        switch (i) {
            case 0:
                ActivityService$8.runPosted((ActivityService) target);
                return;
            // Reached for every kind except 0. The cast fails unless the target is a
            // HighlightsModule.
            default:
                HighlightsModule.onPostedRefresh((HighlightsModule) target);
                return;
        }
    }
}
