/*
 * Maps each kind of match event to how its timeline card is drawn. Each constant holds an icon
 * drawable id, a card fill and a text colour, and a divider colour resource id. Card and text
 * colours are ARGB ints parsed once when the enum class initialises. The divider is a resource id
 * that still has to be resolved. getEntries exposes the constants in declaration order through a
 * list built once.
 */
package app.calendar.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import android.graphics.Color;
import com.jalleria.R;


public enum MatchEventType {
    /**
     * A white card always pairs with R.color.event_divider_light and any other card with R.color.event_divider_dark; keep this when
     * adding entries.
     */
    GOAL_JUVENTUS(R.drawable.ic_event_goal, Color.parseColor("#B49166"), Color.parseColor("#000000"), R.color.event_divider_dark),
    /**
     * In every entry textColor differs from cardColor. White cards pair with #000000 text, and
     * #000000 cards pair with #B49166 or #FFFFFF text.
     */
    GOAL_OPPONENT(R.drawable.ic_event_goal, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    OWN_GOAL(R.drawable.ic_event_own_goal, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    GOAL_CHANCE(R.drawable.ic_event_goal_chance, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    PENALTY_GOAL(R.drawable.ic_event_penalty_goal, Color.parseColor("#000000"), Color.parseColor("#B49166"), R.color.event_divider_dark),
    PENALTY_SAVED(R.drawable.ic_event_penalty_saved, Color.parseColor("#B49166"), Color.parseColor("#000000"), R.color.event_divider_dark),
    YELLOW_CARD(R.drawable.ic_event_yellow_card, Color.parseColor("#FFDE00"), Color.parseColor("#000000"), R.color.event_divider_dark),
    RED_CARD(R.drawable.ic_event_red_card, Color.parseColor("#FF0007"), Color.parseColor("#000000"), R.color.event_divider_dark),
    SUBSTITUTION(R.drawable.ic_event_substitution, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    START_TIME(R.drawable.ic_event_start_time, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    END_FIRST_HALF(R.drawable.ic_event_end_first_half, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light),
    END_SECOND_HALF(R.drawable.ic_event_end_second_half, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), R.color.event_divider_dark),
    END_FIRST_EXTRA_TIME(R.drawable.ic_event_end_first_extra_time, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), R.color.event_divider_dark),
    END_SECOND_EXTRA_TIME(R.drawable.ic_event_end_second_extra_time, Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), R.color.event_divider_dark),
    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, and that would fail
     * initialisation of the whole enum, so check new hex values.
     */
    COMMENT(R.drawable.ic_event_comment, Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), R.color.event_divider_light);

    /**
     * Built once from values(). Callers iterate this one list rather than getting a cloned array
     * on each values() call. Its order follows the declaration order, so reordering constants
     * changes both iteration order and ordinal().
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int icon;
    private final int cardColor;
    private final int textColor;
    /**
     * A colour resource id, unlike cardColor and textColor, which are ready ARGB values. Resolve
     * it through resources before drawing with it.
     */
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
