/*
 * Turns rapid taps on its children into a callback: every child added gets a click listener, and
 * ten taps, each within 500 ms of the one before, fire the registered listener. The count and last
 * tap time are shared, so taps on different children add up.
 */
package com.renrovo.divaandroidlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import sdk.player.core.logging.DivaLogger;
import sdk.player.core.views.DivaView;

public class EasterEggView extends DivaView {

    public int tapCount = 0;
    public long lastTapTime = 0;
    public EasterEggListener listener;

    public EasterEggView(Context context) {
        this(context, null);
    }

    public EasterEggView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasterEggView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // region Overrides of DivaView

    @Override
    public void release() {
        listener = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(null);
        }
        super.release();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // All ViewGroup addView overloads route here, so inflated and programmatic children alike
        // get the listener, replacing any click listener they had.
        super.addView(child, index, params);
        child.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            DivaLogger.debug(now - lastTapTime);
            // Example: after seven quick taps, a 600 ms pause resets the count to 1, so nine more
            // quick taps are needed.
            if ((now - lastTapTime) < 500) {
                tapCount++;
            } else {
                tapCount = 1;
            }
            lastTapTime = now;
            if (tapCount == 10) {
                tapCount = 0;
                if (listener != null) listener.onEasterEgg();
            }
        });
    }

    // endregion 

    // region Public Methods

	public void setOnEasterEggListener(EasterEggListener listener) {
		this.listener = listener;
	}

	// endregion

    // region Interfaces

    public interface EasterEggListener {
        void onEasterEgg();
    }

    // endregion
}
