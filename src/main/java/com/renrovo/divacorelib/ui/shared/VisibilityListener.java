/*
 * Callbacks for an object being hidden, shown or interacted with.
 */
package com.renrovo.divacorelib.ui.shared;

public interface VisibilityListener {
    void hidden();

    void interacted();

    void shown();
}
