/*
 * Base for a row made of a FrameLayout and a SwitchCompat, held as final fields, with the
 * NotificationsItemEntity slot mData for subclasses to fill; 0 observed fields are passed to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import editorial.NotificationsItemEntity;

public abstract class SwitchBaseBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final SwitchCompat toggle;

    public NotificationsItemEntity mData;

    public SwitchBaseBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull FrameLayout frame,
                            @NonNull SwitchCompat toggle) {
        super(bindingComponent, view, 0);
        this.frame = frame;
        this.toggle = toggle;
    }
}
