package app.model5;

import X7.b_2;

/**
 * Only name has a getter; id is stored but never read here.
 */
public final class Country {
    @b_2("id")
    private String id;
    @b_2("name")
    private String name;

    public Country() {
    }

    public final String getName() {
        return this.name;
    }
}
