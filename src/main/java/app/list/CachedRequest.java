package app.list;

import app.list.ListItem;

/**
 * Fixes the item type to SettingsItemUI. Every argument goes straight to ListItem.
 */
public final class CachedRequest extends ListItem<SettingsItemUI> {
    public CachedRequest(String id, Object holderClazz, int layoutId, kotlin.jvm.functions.Function1 bindUI, int forUpdate) {
        super(id, holderClazz, layoutId, bindUI, forUpdate);
    }
}
