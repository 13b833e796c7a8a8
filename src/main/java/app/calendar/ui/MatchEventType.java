package app.calendar.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import android.graphics.Color;


public enum MatchEventType {
    /**
     * A white card always pairs with 2131099885 and any other card with 2131099886; keep this when
     * adding entries.
     */
    GOAL_JUVENTUS(2131231709, Color.parseColor("#B49166"), Color.parseColor("#000000"), 2131099886),
    GOAL_OPPONENT(2131231709, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    OWN_GOAL(2131231719, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    GOAL_CHANCE(2131231710, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    PENALTY_GOAL(2131231713, Color.parseColor("#000000"), Color.parseColor("#B49166"), 2131099886),
    PENALTY_SAVED(2131231711, Color.parseColor("#B49166"), Color.parseColor("#000000"), 2131099886),
    YELLOW_CARD(2131231718, Color.parseColor("#FFDE00"), Color.parseColor("#000000"), 2131099886),
    RED_CARD(2131231714, Color.parseColor("#FF0007"), Color.parseColor("#000000"), 2131099886),
    SUBSTITUTION(2131231717, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    START_TIME(2131231716, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    END_FIRST_HALF(2131231712, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885),
    END_SECOND_HALF(2131231708, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), 2131099886),
    END_FIRST_EXTRA_TIME(2131231707, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), 2131099886),
    END_SECOND_EXTRA_TIME(2131231715, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), 2131099886),
    COMMENT(2131231706, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), 2131099885);

    /**
     * Built once from values(); getEntries returns this same object every call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int icon;
    private final int cardColor;
    private final int textColor;
    private final int dividerColor;

    MatchEventType(int icon, int cardColor, int textColor, int dividerColor) {
        this.icon = icon;
        this.cardColor = cardColor;
        this.textColor = textColor;
        this.dividerColor = dividerColor;
    }

    public static EnumEntries<MatchEventType> getEntries() {
        return ENTRIES;
    }

    /**
     * Returns a parsed ARGB int, unlike the icon and divider values, which are returned as passed.
     */
    public final int getCardColor() {
        return this.cardColor;
    }

    public final int getDividerColor() {
        return this.dividerColor;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getTextColor() {
        return this.textColor;
    }
}
