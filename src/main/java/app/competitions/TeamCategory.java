/*
 * Enumerates team categories, each carrying a slug string; the only constant, MEN, carries
 * "first-team-men".
 */
package app.competitions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum TeamCategory {
    MEN("first-team-men");

    private final String slug;

    private TeamCategory(String slug) {
        this.slug = slug;
    }

    /**
     * Built once from values() at class load, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<TeamCategory> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TeamCategory> getEntries() {
        return entries;
    }

    public final String getSlug() {
        return slug;
    }
}
