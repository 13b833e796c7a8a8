/*
 * One Runnable type that picks one of five calls by kind and passes its three stored objects, cast
 * to the types that call expects. Kind 0 reports a GET error through HttpUtils, kind 1 handles a
 * header attention flag, kind 2 binds a tab's attention state, kind 3 builds and publishes a
 * request, and any other kind calls a listener with an error. A mismatch between kind and object
 * types throws ClassCastException when run() executes, not at construction.
 */
package com.renrovo.divacorelib.utils;

import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin;
import com.renrovo.divamobilelib.ui.ControlHeaderView;
import com.renrovo.divamobilelib.ui.TabWidget;

import app.panel.ObservableValue;

public final class DispatchRunnable implements java.lang.Runnable {
    public final int kind;
    public final java.lang.Object first;
    public final java.lang.Object second;
    public final java.lang.Object third;

    public DispatchRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        java.lang.Object third = this.third;
        java.lang.Object second = this.second;
        java.lang.Object first = this.first;
        // Any kind other than 0 to 3, negative values included, falls to the default branch.
        switch (kind) {
            case 0: {
                // Same call as the error runnable in HttpUtils.enqueueGet: url, exception and
                // callback, in that order.
                HttpUtils.notifyGetError((String) first, (Exception) second, (HttpUtils.ResponseCallback) third);
            } break;
            case 1: {
                ControlHeaderView.RequireAttentionListener.handleRequireAttention((Boolean)first, (MenuPanelPlugin)second, (ControlHeaderView)third);
            } break;
            case 2: {
                TabWidget.bindAttentionState((ObservableValue)first, (TabWidget)second, (FontTextView)third);
            } break;
            case 3: {
                R7.d_2 publisher = (R7.d_2) first;
                S7.h_2 request = (S7.h_2) second;
                S7.d_2 callback = (S7.d_2) third;
                L7.a_2 descriptor = R7.d_2.H;

                // Prepares a builder from S7.i_2.D(), calls u() on it, sets the request through
                // S7.i_2.A on builder.b, then hands builder and callback to the publisher's d
                // method.
                S7.i_2.b_2 builder = S7.i_2.D();
                builder.u();
                S7.i_2.A(builder.b, request);


                publisher.d(builder, callback);
            } break;
            default: {
                eh.h_2.a_2.a holder = (eh.h_2.a_2.a) first;
                eh.d_2 listener = (eh.d_2) second;
                Throwable error = (Throwable) third;

                listener.b(holder.this$0, error);
            } break;
        }
    }
}
