package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView;
import com.jalleria.home.calendar.views.MatchResultsListItemPlaceholderView;

/**
 * View holder only: there are no variables, flags or binding pass. It keeps four result views,
 * four placeholder views, the title text and the root. Callers must pass the views in parameter
 * order, because nothing checks which view goes where.
 */
public final class MatchResultsBinding implements J0.a_2 {
    public final MatchResultsListItemView resultOne;
    public final MatchResultsListItemPlaceholderView placeholderOne;
    public final MatchResultsListItemView resultTwo;
    public final MatchResultsListItemPlaceholderView placeholderTwo;
    public final MatchResultsListItemView resultThree;
    public final MatchResultsListItemPlaceholderView placeholderThree;
    public final MatchResultsListItemView resultFour;
    public final MatchResultsListItemPlaceholderView placeholderFour;
    public final TextView titleText;
    public final View rootView;

    public MatchResultsBinding(View rootView,
                                         MatchResultsListItemView resultOne,
                                         MatchResultsListItemPlaceholderView placeholderOne,
                                         MatchResultsListItemView resultTwo,
                                         MatchResultsListItemPlaceholderView placeholderTwo,
                                         MatchResultsListItemView resultThree,
                                         MatchResultsListItemPlaceholderView placeholderThree,
                                         Button seeAllMatchResults,
                                         MatchResultsListItemView resultFour,
                                         MatchResultsListItemPlaceholderView placeholderFour,
                                         TextView titleText) {
        this.rootView = rootView;
        this.resultOne = resultOne;
        this.placeholderOne = placeholderOne;
        this.resultTwo = resultTwo;
        this.placeholderTwo = placeholderTwo;
        this.resultThree = resultThree;
        this.placeholderThree = placeholderThree;
        this.resultFour = resultFour;
        this.placeholderFour = placeholderFour;
        this.titleText = titleText;
    }

    /**
     * Returns the view passed in as rootView.
     */
    @Override
    public final View b() {
        return rootView;
    }
}
