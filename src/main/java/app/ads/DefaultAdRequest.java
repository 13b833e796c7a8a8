/*
 * List row for a StatRatioItem that always uses the stats_ratio_item layout.
 */
package app.ads;

import app.list.ListItem;

import app.ui.model.StatRatioItem;
import com.jalleria.R;

public final class DefaultAdRequest extends ListItem<StatRatioItem> {
    public DefaultAdRequest(StatRatioItem statRatioItem) {
        // The layout id as text is also the key, so every instance carries the same key.
        super(String.valueOf(R.layout.stats_ratio_item), statRatioItem, R.layout.stats_ratio_item);
    }
}
