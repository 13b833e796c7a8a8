/*
 * Stores up to five arguments and a call code so that one of two static calls can run later as a
 * Runnable. run() dispatches on callId: code 0 applies a loaded bitmap to a CachedImageView, and
 * any other code posts the first eligible alert through AlertsService. Each call casts the stored
 * arguments back to the types it needs.
 */
package com.renrovo.divamobilelib.components;

import android.graphics.Bitmap;

import bg.q_2;

import com.renrovo.divacorelib.models.AlertsClean;
import com.renrovo.divamobilelib.services.AlertsService;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import okhttp3.F_2;

public final class DeferredCall implements Runnable {
    public final int callId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Declared as Serializable so that it can carry the IOException of the bitmap call or the
     * String of the alert call.
     */
    public final Serializable fourthArg;
    public final Object fifthArg;

    public DeferredCall(Object firstArg, Object secondArg, Object thirdArg, Serializable fourthArg, Object fifthArg, int callId) {
        this.callId = callId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
    }

    @Override public final void run() {
        int callId = this.callId;
        Object fifthArg = this.fifthArg;
        Serializable fourthArg = this.fourthArg;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch(callId) {
            case 0:
                // A stored argument of the wrong type for the chosen call throws
                // ClassCastException here; null arguments pass the casts.
                CachedImageView.applyLoadedBitmap((CachedImageView)firstArg, (Bitmap)secondArg, (q_2)thirdArg, (IOException)fourthArg, (F_2)fifthArg);
                break;
            default:
                AlertsService.postFirstEligibleAlert((List)firstArg, (AlertsClean)secondArg, (HashSet)thirdArg, (String)fourthArg, (AlertsService)fifthArg);
        }

    }
}
