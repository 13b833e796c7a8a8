/*
 * Carries a kind code and two untyped arguments so that one Runnable class can post any of three
 * two-argument calls into ActivityService, DivaExoPlayer or VideoListService.
 */
package com.renrovo.divamobilelib.services;

import android.view.ViewGroup;

import com.renrovo.diva.media3.common.y_2;

import java.util.List;

public final class MultiArgRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public MultiArgRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        // The required types of first and second depend on kind. Kind 0 needs an ActivityService
        // and a ViewGroup, and kind 1 needs a DivaExoPlayer and a y_2.c_2. Every other kind needs
        // a VideoListService and a List, and a mismatch throws ClassCastException when the
        // Runnable runs.
        switch (i) {
            case 0:
                ActivityService$15.runPosted((ActivityService) first, (ViewGroup) second);
                return;
            case 1:
                DivaExoPlayer.dispatchPlayerEvents((DivaExoPlayer) first, (y_2.c_2) second);
                return;
            default:
                VideoListService.applyModels((VideoListService) first, (List) second);
                return;
        }
    }
}
