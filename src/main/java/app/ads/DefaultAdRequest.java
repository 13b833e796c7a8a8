package app.ads;

import app.list.ListItem;

import app.ui.model.StatRatioItem;

public final class DefaultAdRequest extends ListItem<StatRatioItem> {
    public DefaultAdRequest(StatRatioItem statRatioItem) {
        // The key is the layout id as text, so all instances share one key.
        super(String.valueOf(2131624444), statRatioItem, 2131624444);
    }
}
