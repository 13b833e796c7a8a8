/*
 * Holds the views of one of several header layouts, with layoutKind recording which constructor
 * filled the shared fields. The same field holds a different widget type per kind, so callers must
 * know the kind before casting a field. getRoot returns the root cast to LinearLayout for kind 0
 * and goes through getConstraintLayout for every other kind.
 */
package app.peltavio.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MatchHeaderBinding implements ViewBinding {
    // Selects which layout this binding holds; kind 0 has a LinearLayout root.
    public final int layoutKind;
    public final ViewGroup root;
    public final TextView titleView;
    public final View dividerView;
    public final View leadView;
    public final View trailView;
    public final View actionView;
    public final View iconView;

    /**
     * The caller supplies the kind; with 0 the root must be a LinearLayout, since getRoot casts it
     * to one.
     */
    public MatchHeaderBinding(ViewGroup root, TextView titleView, TextView dividerView, TextView leadView, TextView trailView, TextView actionView, View iconView, int kind) {
        this.layoutKind = kind;
        this.root = root;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.leadView = leadView;
        this.trailView = trailView;
        this.actionView = actionView;
        this.iconView = iconView;
    }

    /**
     * Kind 2 layout: image views fill lead, action and icon, and trailView is a plain View.
     */
    public MatchHeaderBinding(ConstraintLayout rootView, ImageView leadView, TextView titleView, View trailView, ImageView actionView, TextView dividerView, ImageView iconView) {
        this.layoutKind = 2;
        this.root = rootView;
        this.leadView = leadView;
        this.titleView = titleView;
        this.trailView = trailView;
        this.actionView = actionView;
        this.dividerView = dividerView;
        this.iconView = iconView;
    }

    /**
     * Kind 3 layout: buttons fill trail, action and icon, leadView is a nested ConstraintLayout,
     * and dividerView is an image.
     */
    public MatchHeaderBinding(ConstraintLayout rootView, ImageView dividerView, ConstraintLayout leadView, AppCompatButton trailView, AppCompatButton actionView, AppCompatButton iconView, TextView titleView) {
        this.layoutKind = 3;
        this.root = rootView;
        this.dividerView = dividerView;
        this.leadView = leadView;
        this.trailView = trailView;
        this.actionView = actionView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /**
     * Every branch casts the root to ConstraintLayout, so a kind-0 binding whose root is a
     * LinearLayout throws ClassCastException here.
     */
    public ConstraintLayout getConstraintLayout() {
        int kind = this.layoutKind;
        ViewGroup vg = this.root;
        switch (kind) {
            case 1:
                return (ConstraintLayout) vg;
            case 2:
                return (ConstraintLayout) vg;
            default:
                return (ConstraintLayout) vg;
        }
    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return (LinearLayout) this.root;
            case 1:
                return getConstraintLayout();
            case 2:
                return getConstraintLayout();
            default:
                return getConstraintLayout();
        }
    }
}
