/*
 * Holds the views of an article list item, two text views and two images, plus the AlbumNewsUi
 * currently bound, for a data-binding subclass to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.news.ui.AlbumNewsUi;

public abstract class ArticleItemBinding2 extends ViewDataBinding {
    public AlbumNewsUi article;
    public final ImageView image;
    public final TextView summary;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * Arguments arrive in the order title, image, thumbnail, summary, which differs from the field
     * declaration order.
     */
    public ArticleItemBinding2(
            Object bindingComponent,
            View rootView,
            TextView mTextView,
            ImageView mImageView,
            ImageView mImageView1,
            TextView mTextView1) {
        // Zero observed fields: the binding watches no observable objects of its own.
        super(bindingComponent, rootView, 0);
        this.title = mTextView;
        this.image = mImageView;
        this.thumbnail = mImageView1;
        this.summary = mTextView1;
    }
}
