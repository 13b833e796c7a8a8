/*
 * Wraps a Function1 as a Predicate whose test hands each value and the function to
 * MultiviewFragment's video removal helper.
 */
package com.renrovo.divamobilelib.ui;

import functions.Function1;

import java.util.function.Predicate;

public final class ItemFilter implements Predicate {
    public final Function1 source;

    public ItemFilter(Function1 source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object value) {
        return MultiviewFragment.RemoveVideoCoroutine.testPredicate(value, this.source);
    }
}
