/*
 * Holds direct references into a last-results layout: four result rows, a placeholder for each
 * row, a title and a see-more button. inflate inflates the layout attached to the given parent,
 * looks each view up by id and hands them to the constructor. getRoot returns the view that the
 * inflater returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalleria.R;
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView;
import com.jalleria.home.calendar.views.MatchResultsListItemPlaceholderView;
import androidx.viewbinding.ViewBinding;

public final class MatchResultsBinding implements ViewBinding {
    public final MatchResultsListItemView first;
    public final MatchResultsListItemPlaceholderView firstPlaceholder;
    public final MatchResultsListItemView second;
    public final MatchResultsListItemPlaceholderView secondPlaceholder;
    public final MatchResultsListItemView third;
    public final MatchResultsListItemPlaceholderView thirdPlaceholder;
    public final MatchResultsListItemView fourth;
    public final MatchResultsListItemPlaceholderView fourthPlaceholder;
    public final TextView title;
    public final Button seeMore;
    public final View rootView;

    /**
     * The see-more button is the eighth argument, ahead of fourth and fourthPlaceholder. Callers
     * must follow this parameter order, not the order of the fields.
     */
    public MatchResultsBinding(View rootView,
                                         MatchResultsListItemView first,
                                         MatchResultsListItemPlaceholderView firstPlaceholder,
                                         MatchResultsListItemView second,
                                         MatchResultsListItemPlaceholderView secondPlaceholder,
                                         MatchResultsListItemView third,
                                         MatchResultsListItemPlaceholderView thirdPlaceholder,
                                         Button seeAllMatchResults,
                                         MatchResultsListItemView fourth,
                                         MatchResultsListItemPlaceholderView fourthPlaceholder,
                                         TextView title) {
        this.rootView = rootView;
        this.first = first;
        this.firstPlaceholder = firstPlaceholder;
        this.second = second;
        this.secondPlaceholder = secondPlaceholder;
        this.third = third;
        this.thirdPlaceholder = thirdPlaceholder;
        this.fourth = fourth;
        this.fourthPlaceholder = fourthPlaceholder;
        this.title = title;
        this.seeMore = seeAllMatchResults;
    }

    /** calendar_last_results, inflated into the last results' view (its parent): the four rows, their placeholders, the see-more button. */
    public static MatchResultsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns the parent itself rather than the inflated
        // layout. So root, and later getRoot, is the parent, and each findViewById below searches
        // the whole parent.
        View root = inflater.inflate(R.layout.calendar_last_results, parent, true);
        // findViewById returns null for an id it cannot find, so a missing view leaves its field
        // null here without any error at this point.
        return new MatchResultsBinding(root, root.findViewById(R.id.first), root.findViewById(R.id.firstPlaceholder),
                root.findViewById(R.id.second), root.findViewById(R.id.secondPlaceholder), root.findViewById(R.id.third),
                root.findViewById(R.id.thirdPlaceholder), root.findViewById(R.id.seeMore), root.findViewById(R.id.fourth),
                root.findViewById(R.id.fourthPlaceholder), root.findViewById(R.id.title));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
