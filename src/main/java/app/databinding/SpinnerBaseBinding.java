/*
 * Base for a settings row that pairs a label with a spinner. It fixes the row's container, root
 * frame and AppCompatSpinner as final fields and exposes the SettingsItemUI slot mData for
 * subclasses. Passing 0 to ViewDataBinding means no observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import app.list.SettingsItemUI;

public abstract class SpinnerBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatSpinner spinner;

    public SettingsItemUI mData;

    public SpinnerBaseBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull LinearLayout container,
                            @NonNull FrameLayout frame, @NonNull AppCompatSpinner spinner) {
        super(bindingComponent, view, 0);
        this.container = container;
        this.frame = frame;
        this.spinner = spinner;
    }
}
