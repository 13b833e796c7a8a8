package com.renrovo.divamobilelib.ui;

import java.util.function.Predicate;

/**
 * Adapts a bg.l_2 to java.util.function.Predicate by passing each tested object and the held value
 * to MultiviewFragment.testPredicate, which produces the result.
 */
public final class ObjectPredicate implements Predicate {
    public final bg.l_2 predicate;

    public ObjectPredicate(bg.l_2 predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object obj) {
        return MultiviewFragment.testPredicate(obj, this.predicate);
    }
}
