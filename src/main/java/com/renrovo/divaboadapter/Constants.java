/*
 * Private constructor blocks instances of this holder, which has no members yet.
 */
package com.renrovo.divaboadapter;

public final class Constants {

    private Constants() {
    }
}
