/*
 * Two-method contract for objects that switch between collapsed and expanded states.
 */
package com.renrovo.divacorelib.ui.shared;

public interface Expandable {
    void collapse();

    void expand();
}
