package app.club

import androidx.fragment.app.DialogFragment

/**
 * The dialog MainClubActivity shows on each emission TaggedObserver kind 0 observes. Nothing in the
 * tree passes it a squad or reads a choice from it, so it has no members of its own.
 */
class PlayerSelectionFragment : DialogFragment()
