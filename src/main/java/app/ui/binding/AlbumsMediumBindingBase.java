/*
 * Holds the views that AlbumsMediumBinding fills in. The three view references are fixed at
 * construction, while album is written by setVariable and read in executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import albums.AlbumItem;

import com.jalleria.coremedia.corealbums.views.AlbumsMediumView;

public abstract class AlbumsMediumBindingBase extends ViewDataBinding {
    public AlbumItem album;
    public final AlbumsMediumView albumsView;
    public final LinearLayout container;
    public final LinearLayout footer;
    public AlbumsMediumBindingBase(Object obj, View view, LinearLayout linearLayout, AlbumsMediumView albumsMediumView, LinearLayout linearLayout2) {
        // The 0 tells ViewDataBinding that no local observable fields are tracked, which fits
        // onFieldChange returning false in the subclass.
        super(obj, view, 0);
        this.container = linearLayout;
        this.albumsView = albumsMediumView;
        this.footer = linearLayout2;
    }
}
