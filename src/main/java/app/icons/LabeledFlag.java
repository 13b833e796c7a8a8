package app.icons;

/**
 * Wraps a label together with a flag.
 *
 * @property label name
 * @property enabled flag value
 */
public final class LabeledFlag {

    public final String label;
    public final boolean enabled;

    /**
     * Both values are fixed here, and label is stored without a null check.
     */
    public LabeledFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
