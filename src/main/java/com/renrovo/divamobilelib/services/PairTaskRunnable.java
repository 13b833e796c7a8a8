/*
 * Posts one of two two-argument static calls as a Runnable, with the kind code choosing between a
 * BasicExoPlayer ad-event callback and an AlertsProvider publish.
 */
package com.renrovo.divamobilelib.services;

import com.renrovo.divacorelib.domain.advertisement.SkipState;

import java.util.List;

public final class PairTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public PairTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            // Here the argument order is reversed: first is the SkipState value and second is the
            // BasicExoPlayer it is delivered to.
            case 0:
                BasicExoPlayer$openUrl$1.onAdEvent((SkipState) first, (BasicExoPlayer) second);
                return;
            // For any other kind, first is the AlertsProvider and second is the List it publishes.
            default:
                AlertsProvider.publishAlerts((AlertsProvider) first, (List) second);
                return;
        }
    }
}
