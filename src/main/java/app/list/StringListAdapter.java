/*
 * Shows a list of strings, one per row, in the list_item_spinner_language layout, setting both the
 * label's text and its content description. A view handed back for reuse is filled again;
 * otherwise a row is inflated using the parent's context. Positions index straight into the stored
 * list, so they must lie within its size.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import com.jalleria.R;

public final class StringListAdapter extends BaseAdapter {
    public final List<String> items;

    public StringListAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the string's hashCode, so equal strings share an id.
        return items.get(position).hashCode();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context;
        // Only a fresh row is inflated, with attachToRoot false so the parent attaches it itself;
        // a null parent leaves context null.
        if (view == null) {
            if (viewGroup != null) {
                context = viewGroup.getContext();
            } else {
                context = null;
            }
            view = LayoutInflater.from(context).inflate(R.layout.list_item_spinner_language, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.spinner_label);
        // Rows whose layout lacks spinner_label are returned without text.
        if (textView != null) {
            textView.setText(items.get(position));
        }
        if (textView != null) {
            textView.setContentDescription(items.get(position));
        }
        return view;
    }
}
