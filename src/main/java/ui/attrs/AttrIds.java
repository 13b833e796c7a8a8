/*
 * Lists six score-related attribute resource ids in a fixed order, and indexes into it follow that
 * order.
 */
package ui.attrs;

import com.jalleria.R;

public final class AttrIds {
    public static final int[] ATTRIBUTES = {R.attr.scoreFont, R.attr.scoreSeparatorPadding, R.attr.scoreSecondaryColor, R.attr.scoreSeparatorTextSize, R.attr.scoreTextColor, R.attr.scoreTextSize};
}
