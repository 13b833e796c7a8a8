/*
 * Touch listener that routes the view and event either to a highlights collection adapter (mode 0)
 * or to the fragment's end-of-play touch handler (other modes), and returns that handler's
 * consumed flag.
 */
package com.renrovo.divamobilelib.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TargetTouchListener implements View.OnTouchListener {

    public final int mode;

    public final Object target;

    public TargetTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true here marks the touch as consumed, so the view's own onTouchEvent does not
        // receive it.
        switch (this.mode) {
            case 0:
                return HighlightsLayerView.CollectionAdapter.onItemTouch((HighlightsLayerView.CollectionAdapter) this.target, view, motionEvent);
            default:
                return DivaFragment.handleEndOfPlayTouch((DivaFragment) this.target, view, motionEvent);
        }
    }
}
