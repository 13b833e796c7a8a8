package app.config2;

/**
 * The current app config; app.di10.StateHolder. Callers read it under several names, each the
 * snapshot.
 */
public interface ConfigProvider {
    ConfigEntity getSnapshot();

    default ConfigEntity getConfig() {
        return getSnapshot();
    }

    default ConfigEntity config() {
        return getSnapshot();
    }

    default ConfigEntity invoke() {
        return getSnapshot();
    }

    default ConfigEntity getSettings() {
        return getSnapshot();
    }

    default ConfigEntity get() {
        return getSnapshot();
    }
}
