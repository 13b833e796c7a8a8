package app.model5;

import X7.b_2;

/**
 * Same fields as NamedRef and Label, but with no getters.
 */
public final class Identity {
    @b_2("id")
    private String id;
    @b_2("name")
    private String name;

    public Identity() {
    }
}
