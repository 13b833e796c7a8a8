package app.competitions;

import com.google.android.gms.internal.play_billing.d1_2;

/**
 * Only one category exists, so every entry in getEntries has the slug "first-team-men".
 */
public enum TeamCategory {
    MEN("first-team-men");

    private final String slug;

    private TeamCategory(String slug) {
        this.slug = slug;
    }

    /**
     * Built once from values(), so getEntries returns the same instance on every call.
     */
    private static final Vf.a_2<TeamCategory> entries = d1_2.d(values());

    public static Vf.a_2<TeamCategory> getEntries() {
        return entries;
    }

    public final String getSlug() {
        return slug;
    }
}
