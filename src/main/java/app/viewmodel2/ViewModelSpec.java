package app.viewmodel2;

import androidx.lifecycle.C_2$d;
import androidx.lifecycle.K_2;

import bg.l_2;

public final class ViewModelSpec<T extends K_2> {
    public final Class<T> modelClass;
    public final l_2<j0.a_2, T> factory;

    public ViewModelSpec(Class modelClass, C_2$d initializer) {
        this.modelClass = modelClass;
        // Stores the initializer as the factory; its generic types are not checked at runtime.
        this.factory = (l_2<j0.a_2, T>) (l_2) initializer;
    }
}
