/*
 * Animator listener tied to one BottomAppBar that sets the bar's m0 field to null when the
 * animation ends, including after a cancel, since onAnimationEnd follows onAnimationCancel. The
 * getClass calls only throw NullPointerException when the bar is null.
 */
package app.bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarClearListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomAppBar;

    public BottomAppBarClearListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        bottomAppBar.getClass();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomAppBar.getClass();
        bottomAppBar.m0 = null;
    }
}
