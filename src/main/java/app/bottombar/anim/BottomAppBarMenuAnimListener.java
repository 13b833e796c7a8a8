/*
 * Listener for an animation of the bottom bar's action menu that applies its follow-up work at the
 * end, unless the animation was cancelled. If the bar's q0 is nonzero, the value is saved, q0 is
 * reset to 0, the menu is cleared and n is called with the saved value. Then A receives the menu
 * view, the offset, the animate flag and whether q0 was nonzero.
 */
package app.bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuAnimListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final ActionMenuView menuView;
    public final BottomAppBar bottomAppBar;

    public final int offset;
    public final boolean animate;

    public BottomAppBarMenuAnimListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int offset, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Animator still calls onAnimationEnd after a cancel, and this flag is what keeps a
        // cancelled run from touching the menu there.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!cancelled) {
            boolean newMenuVisibility = bottomAppBar.q0 != 0;
            if (bottomAppBar.q0 != 0) {
                int temp = bottomAppBar.q0;
                // q0 is zeroed before the menu is rebuilt, so one nonzero value is acted on only
                // once.
                bottomAppBar.q0 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.n(temp);
            }
            bottomAppBar.A(menuView, offset, animate, newMenuVisibility);
        }
    }
}
