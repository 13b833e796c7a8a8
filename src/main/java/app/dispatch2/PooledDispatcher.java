package app.dispatch2;

import app.list.ListItem;

import app.diff.ItemDiffCallback;

import androidx.recyclerview.widget.AsyncDifferConfig;

/**
 * Asynchronous dispatcher adapter
 */

public class PooledDispatcher extends MultiTypeAdapter<ListItem<?>> {

    /**
     * Not usable: always throws a NullPointerException.
     */
    public PooledDispatcher() {
        super(false, noConfig());
    }

    public PooledDispatcher(boolean stateCallbacks) {
        // Each instance builds its own config, but they all share one diff pool.
        super(stateCallbacks, createConfig());
    }

    private static AsyncDifferConfig<ListItem<?>> noConfig() {
        throw new NullPointerException();
    }

    private static AsyncDifferConfig<ListItem<?>> createConfig() {
        ItemDiffCallback callback = new ItemDiffCallback<ListItem<?>>();
        // Diffs run on the background pool that the builder shares between all configs
        return new AsyncDifferConfig.Builder<ListItem<?>>(callback).build();
    }
}
