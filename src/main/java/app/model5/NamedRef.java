package app.model5;

import X7.b_2;

/**
 * An id and name pair with getters; Identity and Label share this shape without them.
 */
public final class NamedRef {
    @b_2("id")
    private String id;
    @b_2("name")
    private String name;

    public NamedRef() {
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
