/*
 * Lets a match appear under a caller-chosen date heading while behaving as the same match
 * everywhere else. Every other getter reads the delegate on each call, with nothing cached.
 * Scores, status, minute and the live or finished flags therefore track the wrapped object as it
 * changes, and only the date text stays pinned. The wrapper can be passed anywhere a Match is
 * expected, since it implements the whole interface by forwarding.
 */
package app.calendar.ui;

import app.match.Match;
import app.match.MatchUiImpl;

/** Wraps a match and replaces only its formatted date with a fixed label. */
public final class LabeledMatchInfo implements Match {
    /**
     * Typed as the Match interface, although the constructor accepts only a MatchUiImpl. All
     * forwarding goes through the interface methods.
     */
    public final Match delegate;
    /**
     * Set once and never checked, so a null label makes getFormattedDate return null.
     */
    public final String label;

    public LabeledMatchInfo(MatchUiImpl matchInfo, String label) {
        this.delegate = matchInfo;
        this.label = label;
    }

    /**
     * Each abstract Match method needs a forwarding override like this one. A default method added
     * to Match would run its own body, not the delegate's.
     */
    @Override
    public final String getAwayTeamShortName() {
        return this.delegate.getAwayTeamShortName();
    }

    @Override
    public final String getHomeTeamPenaltyScore() {
        return this.delegate.getHomeTeamPenaltyScore();
    }

    @Override
    public final String getMatchSlug() {
        return this.delegate.getMatchSlug();
    }

    @Override
    public final String getSeries() {
        return this.delegate.getSeries();
    }

    @Override
    public final String getPenaltyResult() {
        return this.delegate.getPenaltyResult();
    }

    @Override
    public final String getAwayTeamScore() {
        return this.delegate.getAwayTeamScore();
    }

    @Override
    public final String getHomeTeamScore() {
        return this.delegate.getHomeTeamScore();
    }

    @Override
    public final String getAwayTeamPenaltyScore() {
        return this.delegate.getAwayTeamPenaltyScore();
    }

    @Override
    public final String getSeasonId() {
        return this.delegate.getSeasonId();
    }

    @Override
    public final String getMatchStatusLabel() {
        return this.delegate.getMatchStatusLabel();
    }

    @Override
    public final String getId() {
        return this.delegate.getId();
    }

    @Override
    public final String getVenue() {
        return this.delegate.getVenue();
    }

    @Override
    public final boolean isPenaltyVisible() {
        return this.delegate.isPenaltyVisible();
    }

    @Override
    public final boolean isLive() {
        return this.delegate.isLive();
    }

    @Override
    public final boolean isFinished() {
        return this.delegate.isFinished();
    }

    @Override
    public final String getHomeTeamShortName() {
        return this.delegate.getHomeTeamShortName();
    }

    @Override
    public final String getHomeTeamName() {
        return this.delegate.getHomeTeamName();
    }

    @Override
    public final String getAwayTeamName() {
        return this.delegate.getAwayTeamName();
    }

    @Override
    public final String getMatchMinute() {
        return this.delegate.getMatchMinute();
    }

    @Override
    public final boolean isPreMatch() {
        return this.delegate.isPreMatch();
    }

    @Override
    public final String getAwayTeamLogo() {
        return this.delegate.getAwayTeamLogo();
    }

    @Override
    public final boolean isPositiveResult() {
        return this.delegate.isPositiveResult();
    }

    @Override
    public final String getFormattedDate() {
        // The delegate's getFormattedDate is never called. For example, with label "Today", this
        // returns "Today", while getId, the scores and isLive still come from the wrapped match.
        return this.label;
    }

    @Override
    public final String getCompetitionInfo() {
        return this.delegate.getCompetitionInfo();
    }

    @Override
    public final String getHomeTeamLogo() {
        return this.delegate.getHomeTeamLogo();
    }

    @Override
    public final boolean getHasMatchRoom() {
        return this.delegate.getHasMatchRoom();
    }
}
