/*
 * Counts quick successive taps on any child of this layout and fires a listener once the count
 * reaches ten. addView gives each new child a click listener, and registerTap keeps the tap count
 * and last tap time. clearDisposables drops the listener and the children's click listeners.
 */
package com.renrovo.divamobilelib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.logging4.AppLogger;

public class EasterEggView extends ModularConstraintLayout {
    /**
     * Number of taps in the current run of fast taps. It is reset to 1 after a slow tap and to 0
     * after the listener fires.
     */
    private int tapCount = 0;
    /**
     * Wall-clock time of the previous tap in milliseconds. It starts at 0, so the first tap always
     * counts as slow and starts a run at 1.
     */
    private long lastTapTime = 0;

    public interface EasterEggListener {
        void onEasterEgg();
    }

    private EasterEggListener listener;

    public EasterEggView(Context context) {
        this(context,null);
    }

    /**
     * Static entry point that forwards a tap on a child view to this layout's tap counter.
     */
    public static void onTapView(EasterEggView easterEggView, View view) {
        easterEggView.registerTap(view);
    }

    // Ten taps, each less than 500 ms after the previous one, fire the listener.
    private void registerTap(View v) {

        long currentTime = System.currentTimeMillis();
        AppLogger.logDebug(currentTime-lastTapTime);
        // For taps at 0 ms, 300 ms and 1000 ms, the second tap raises the count to 2, but the 700
        // ms gap before the third resets it to 1.
        if (currentTime - lastTapTime < 500) {
            tapCount++;
        } else {
            tapCount = 1;
        }
        lastTapTime = currentTime;
        // The count is reset to 0 before the listener is called, so the next fast tap starts a new
        // run at 1. A run of 20 fast taps therefore fires twice.
        if (tapCount == 10) {
            tapCount=0;
            if(listener != null)
                listener.onEasterEgg();
        }

    }

    @Override
    public void clearDisposables() {
        listener = null;
        // Only the children present now lose their click listeners. Children added later get a new
        // one through addView.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(null);
        }
        super.clearDisposables();
    }

    public EasterEggView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EasterEggView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads call this one, so every child added by any route
        // receives the click listener.
        super.addView(child, index, params);
        child.setOnClickListener(new ViewClickDispatcher(this, 4));
    }

    public void setOnEasterEggListener(EasterEggListener listener) {
        this.listener = listener;
    }
}
