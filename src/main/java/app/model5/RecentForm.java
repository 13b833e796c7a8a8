package app.model5;

import X7.b_2;

public final class RecentForm {
    @b_2("contestantId")
    private String contestantId;
    /**
     * Form is a single string per contestant, not a list of results.
     */
    @b_2("lastSix")
    private String lastSix;

    public RecentForm() {
    }

    public final String getContestantId() {
        return this.contestantId;
    }

    public final String getLastSix() {
        return this.lastSix;
    }
}
