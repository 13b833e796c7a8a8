/*
 * Serves a ConfigRepository through the ConfigProvider interface. Each getSnapshot call reads the
 * repository's current config, and no copy is kept here.
 */
package app.di10;

import app.config2.ConfigEntity;
import app.config2.ConfigProvider;
import app.config2.ConfigRepository;

public final class StateHolder implements ConfigProvider {
    public final ConfigRepository source;

    public StateHolder(ConfigRepository source) {
        this.source = source;
    }

    @Override
    public final ConfigEntity getSnapshot() {
        return this.source.getConfig();
    }
}
