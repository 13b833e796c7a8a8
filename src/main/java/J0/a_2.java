package J0;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/** androidx.viewbinding.ViewBinding under its minified name: b() is getRoot(). */
public interface a_2 extends ViewBinding {
    View b();

    @Override
    default View getRoot() {
        return b();
    }
}
