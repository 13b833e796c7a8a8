/*
 * Runnable that hands a stored integer to one of two targets, chosen by kind. With kind 0 the
 * target must be a PageRequest, and the value goes to onTransition of the transitionListener
 * reached through its owner, if one is set. Any other kind casts the target to V_2 and calls
 * V_2$b.a with it and the value.
 */
package app.media.router;

import com.renrovo.divamobilelib.ui.V_2;
import com.renrovo.divamobilelib.ui.V_2$b;

public final class ViewTransitionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public ViewTransitionRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object target = this.target;
        switch (kind) {
            case 0:
                Response.Listener transitionListener = ((PageRequest) target).owner.outer.transitionListener;
                if (transitionListener != null) {
                    transitionListener.onTransition(value);
                    return;
                }
                return;
            default:
                V_2$b.a((V_2) target, value);
                return;
        }
    }
}
