package com.renrovo.divamobilelib.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Routes touch events to one of three static handlers, chosen by kind, and returns that handler's
 * result. Under the View.OnTouchListener contract, true marks the event as consumed and false lets
 * the view handle it normally.
 */
public final class TouchDispatchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchDispatchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = this.kind;
        Object target = this.target;
        // Kind 0 expects a ControlMultistreamView and kind 1 an EndOfPlayCompleteView adapter.
        // Every other kind expects a TimelineConstraintLayout.
        switch (i) {
            case 0:
                return ControlMultistreamView.handleTouchEvent((ControlMultistreamView) target,
                        view, event);
            case 1:
                return EndOfPlayCompleteView.VideoListAdapter.onItemTouch(
                        (EndOfPlayCompleteView.VideoListAdapter) target, view, event);
            default:
                return TimelineConstraintLayout.handleTouchFor((TimelineConstraintLayout) target,
                        view, event);
        }
    }
}
