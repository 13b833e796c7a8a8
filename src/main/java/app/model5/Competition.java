/*
 * Gson-mapped competition: each field is filled from the JSON key in its @SerializedName. The
 * nested "country" object is decoded into a Country, while code, id and name stay plain strings
 * that are null when the key is absent.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

public final class Competition {
    @SerializedName("competitionCode")
    private String competitionCode;
    @SerializedName("country")
    private Country country;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("opId")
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
