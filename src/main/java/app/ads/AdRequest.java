/*
 * List row holding a StatRatioItem under a key and layout id, with or without a click listener.
 */
package app.ads;

import app.list.ListItem;

import app.ui.model.StatRatioItem;

import kotlin.jvm.functions.Function1;

public final class AdRequest extends ListItem<StatRatioItem> {
    public AdRequest(String key, Object item, int layoutId, Function1 listener, int flags) {
        // The item must be a StatRatioItem; any other object throws ClassCastException at this
        // cast.
        super(key, (StatRatioItem) item, layoutId, listener);
    }

    /** The form without a click (the player's fouls row). */
    public AdRequest(String key, StatRatioItem item, int layoutId) {
        super(key, item, layoutId);
    }
}
