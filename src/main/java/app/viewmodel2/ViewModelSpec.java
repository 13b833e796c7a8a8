/*
 * Pairs a ViewModel class with a function that builds an instance from CreationExtras.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

public final class ViewModelSpec<T extends ViewModel> {
    public final Class<T> modelClass;
    public final Function1<CreationExtras, T> factory;

    public ViewModelSpec(Class modelClass, Function1 initializer) {
        this.modelClass = modelClass;
        // This is an unchecked cast, so nothing ensures that the initializer returns a modelClass
        // instance. A mismatch fails only where the result is used as T.
        this.factory = (Function1<CreationExtras, T>) initializer;
    }
}
