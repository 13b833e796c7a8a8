/*
 * Click listener holding two targets whose types depend on mode. Mode 0 passes a FullscreenView
 * and a ServiceLocator to the fullscreen click handler, and any other mode passes a highlights
 * collection adapter and a HighlightsList to the item click handler.
 */
package com.renrovo.divamobilelib.ui;

import android.view.View;

import app.highlights.HighlightsList;

import com.renrovo.divamobilelib.utils.ServiceLocator;

public final class TripleClickListener implements View.OnClickListener {

    public final int mode;

    public final Object first;

    public final Object second;

    /**
     * The constructor takes mode first and then the two targets, unlike the other listeners here,
     * which take the target first.
     */
    public TripleClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FullscreenView.forwardFullscreenClick((FullscreenView) this.first, (ServiceLocator) this.second, view);
                return;
            default:
                HighlightsLayerView.CollectionAdapter.onItemClick((HighlightsLayerView.CollectionAdapter) this.first, (HighlightsList) this.second, view);
                return;
        }
    }
}
