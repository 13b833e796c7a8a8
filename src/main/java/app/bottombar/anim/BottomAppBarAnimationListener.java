/*
 * Animator listener tied to one BottomAppBar that sets the bar's l0 field to null when the
 * animation ends. Animator also calls onAnimationEnd after a cancel, so l0 is cleared either way.
 * The getClass calls in both callbacks do nothing except throw NullPointerException when the bar
 * is null.
 */
package app.bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimationListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        bottomAppBar.getClass();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomAppBar.getClass();
        bottomAppBar.l0 = null;
    }
}
