/*
 * Runnable that, when run, calls one of four handlers that take only the target. Mode 0 refreshes
 * metadata for the end-of-play layer and 1 for the tablet view, 2 opens the menu through a
 * ServiceLocator, and any other value seeks the debug panel back 30 seconds.
 */
package com.renrovo.divamobilelib.ui;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class IndexedObjectRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public IndexedObjectRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Unlike the listeners here, run receives no arguments, so the handler gets nothing but
        // the stored target.
        switch (this.mode) {
            case 0:
                EndOfPlayLayerView.VideoMetadataChangeListener.onMetadataChanged((EndOfPlayLayerView) this.target);
                return;
            case 1:
                TabletView.VideoMetadataListener.onVideoMetadataChanged((TabletView) this.target);
                return;
            case 2:
                ControlHeaderView.onMenuOpenClick((ServiceLocator) this.target);
                return;
            default:
                DebugPanelView.seekBack30s((DebugPanelView) this.target);
                return;
        }
    }
}
