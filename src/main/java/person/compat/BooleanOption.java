/*
 * Immutable holder for one boolean flag; both constructors store only that flag.
 */
package person.compat;

public final class BooleanOption {
    public final boolean enabled;

    public BooleanOption(boolean tooltipEnabled) {
        this.enabled = tooltipEnabled;
    }

    // The int argument is not used.
    public BooleanOption(boolean tooltipEnabled, int ignored) {
        this.enabled = tooltipEnabled;
    }
}
