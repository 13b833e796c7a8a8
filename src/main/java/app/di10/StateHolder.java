package app.di10;

import app.config2.ConfigEntity;
import app.config2.ConfigProvider;
import app.config2.ConfigSource;

public final class StateHolder implements ConfigProvider {
    public final ConfigSource source;

    public StateHolder(ConfigSource source) {
        this.source = source;
    }

    @Override
    public final ConfigEntity getSnapshot() {
        // Every call asks the source again; this class keeps no snapshot.
        return this.source.getSnapshot();
    }
}
