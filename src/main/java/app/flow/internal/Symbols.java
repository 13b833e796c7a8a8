/*
 * Two shared Symbol constants, named NULL and UNINITIALIZED, both created with 0.
 */
package app.flow.internal;

import app.coroutines.internal.Symbol;

public final class Symbols {
    public static final Symbol nullSymbol = new Symbol("NULL", 0);
    public static final Symbol uninitializedSymbol = new Symbol("UNINITIALIZED", 0);
}
