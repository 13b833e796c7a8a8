/*
 * Lets a module veto its own activation; the default method delegates to a static helper that
 * always returns false.
 */
package com.renrovo.divacorelib.domain.modules;

public interface ActivationInhibitor {
    public static final class ActivationInhibitorDefaults {
        public static boolean defaultInhibitActivation(ActivationInhibitor defaultTarget) {
            return false;
        }
    }

    default boolean inhibitActivation() {
        return ActivationInhibitorDefaults.defaultInhibitActivation(this);
    }
}
