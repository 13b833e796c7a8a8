package app.dispatch2;

import app.list.ListItem;

import app.diff.ItemDiffCallback;

import androidx.recyclerview.widget.c_2;

import java.util.concurrent.Executors;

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

    private static c_2<ListItem<?>> noConfig() {
        throw new NullPointerException();
    }

    private static c_2<ListItem<?>> createConfig() {
        ItemDiffCallback callback = new ItemDiffCallback<ListItem<?>>();
        c_2.a_2<ListItem<?>> builder = new c_2.a_2<>();
        // Diffs run on a background pool shared by all configs
        if (builder.a == null) {
            // Checked again under the shared lock so that adapters built at the same time create
            // only one pool between them.
            synchronized (c_2.a_2.b) {
                if (c_2.a_2.c == null) {
                    // Two threads serve every adapter, and nothing here ever shuts the pool down.
                    c_2.a_2.c = Executors.newFixedThreadPool(2);
                }
            }
            builder.a = c_2.a_2.c;
        }
        return new c_2<>(builder.a, callback);
    }
}
