package app.model5;

import X7.b_2;

/**
 * Holds an id and name but exposes neither; nothing here reads them.
 */
public final class Label {
    @b_2("id")
    private String id;
    @b_2("name")
    private String name;

    public Label() {
    }
}
