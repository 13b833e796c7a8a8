package androidx.databinding;

/**
 * What the data binding compiler generates in an Android build: the component that hands the
 * bindings their instance binding adapters. Every binding adapter of this app is static, so it
 * has no members.
 */
public interface DataBindingComponent {
}
