package app.newsui

import androidx.fragment.app.Fragment
import app.navigation3.AccountService
import app.telemetry.CalendarSettings
import org.koin.android.ext.android.inject
import translation.model.Vocabulary

/**
 * The search screen (issue 6), as the lambda groups reach it: they navigate from it (the flow's navigator over its nav
 * host), start activities from it, title the result lists through [stringProvider], open links through [linkOpener]
 * and report searches to [analytics]. Its content (SearchFragmentBinding: the query input, the loading view and the
 * results) waits on SearchViewModel, whose generation's list cells and repositories are not in the tree.
 */
class SearchFragment : Fragment() {
    val stringProvider = inject<Vocabulary>()
    val linkOpener = inject<CalendarSettings>()
    val analytics: AccountService by inject()
}
