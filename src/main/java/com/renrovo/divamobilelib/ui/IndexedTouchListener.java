/*
 * Touch listener that hands the view and motion event either to an end-of-play row adapter (mode
 * 0) or to the highlights layer (other modes), and returns that handler's result unchanged.
 */
package com.renrovo.divamobilelib.ui;

import android.view.MotionEvent;
import android.view.View;

public final class IndexedTouchListener implements View.OnTouchListener {

    public final int mode;

    public final Object target;

    public IndexedTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The returned boolean tells Android whether the touch was consumed, so it must come
        // straight from the handler.
        switch (this.mode) {
            case 0:
                return EndOfPlayCompleteView.RowListAdapter.onItemTouch((EndOfPlayCompleteView.RowListAdapter) this.target, view, motionEvent);
            default:
                return HighlightsLayerView.onTouchListener((HighlightsLayerView) this.target, view, motionEvent);
        }
    }
}
