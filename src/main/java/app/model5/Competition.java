package app.model5;

import X7.b_2;

/**
 * A competition with a nested Country. id and opId are separate identifiers, and only id has a
 * getter.
 */
public final class Competition {
    @b_2("competitionCode")
    private String competitionCode;
    @b_2("country")
    private Country country;
    @b_2("id")
    private String id;
    @b_2("name")
    private String name;
    @b_2("opId")
    private String opId;

    public Competition() {
    }

    public final String getCompetitionCode() {
        return this.competitionCode;
    }

    public final Country getCountry() {
        return this.country;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
