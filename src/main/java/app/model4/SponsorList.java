/*
 * Gson wrapper for a sponsor list read from either the "sponsor" or the "Sponsor" key.
 */
package app.model4;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SponsorList {

    @SerializedName(alternate = {"Sponsor"}, value = "sponsor")
    private List<SponsorModel> sponsors;

    public final List<SponsorModel> getSponsors() {
        return this.sponsors;
    }
}
