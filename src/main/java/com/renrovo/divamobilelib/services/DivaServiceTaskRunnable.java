/*
 * Bundles a DivaService with a kind code so that either an ActivityService posted task or a
 * MenuService plugin-change refresh can run later as a plain Runnable.
 */
package com.renrovo.divamobilelib.services;

public final class DivaServiceTaskRunnable implements Runnable {
    public final DivaService target;
    public final int kind;

    public DivaServiceTaskRunnable(DivaService target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DivaService target = this.target;
        switch (i) {
            case 0:
                ActivityService$2.runPosted((ActivityService) target);
                return;
            // Any kind other than 0 takes this branch, so the target must then be a MenuService.
            default:
                MenuService$pluginManagerSignalListener$1.refreshOnPluginChanged((MenuService) target);
                return;
        }
    }
}
