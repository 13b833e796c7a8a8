/*
 * View model that owns one multiview session manager and exposes it together with its
 * transitioning LiveData. When z runs, it calls LeakTracker.setEnabled$default.
 */
package com.renrovo.divamobilelib.ui;

import androidx.lifecycle.K_2;
import androidx.lifecycle.MutableLiveData;

import com.renrovo.divacorelib.domain.multiview.MultiviewInstanceManager;
import com.renrovo.divacorelib.domain.multiview.MultiviewSession;
import com.renrovo.divamobilelib.events.LeakTracker;

public final class MultiViewModel extends K_2 {
    private final MultiviewInstanceManager<MultiviewSession> multiView = new MultiviewInstanceManager<>();
    /**
     * This field is declared after multiView so the manager already exists when the initializer
     * runs; swapping the two declarations would dereference null. The object returned by
     * getTransitioning at construction is kept and returned on every call.
     */
    private final MutableLiveData<Boolean> multiViewVisible = multiView.getTransitioning();

    public final MultiviewInstanceManager<MultiviewSession> getMultiView() {
        return multiView;
    }

    public final MutableLiveData<Boolean> getMultiViewVisible() {
        return multiViewVisible;
    }

    @Override
    public void z() {
        // Mask 1: the flag argument takes its default value.
        LeakTracker.setEnabled$default(LeakTracker.INSTANCE, false, 1, null);
    }
}
