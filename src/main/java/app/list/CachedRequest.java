/*
 * ListItem carrying SettingsItemUI data; every constructor argument goes unchanged to the base.
 */
package app.list;

import app.list.ListItem;

public final class CachedRequest extends ListItem<SettingsItemUI> {
    public CachedRequest(String id, SettingsItemUI data, int layout, kotlin.jvm.functions.Function1 clickAction) {
        super(id, data, layout, clickAction);
    }
}
