/*
 * Builds one LineupFragment per page of a ViewPager2, deriving each page's argument from the
 * matching entry in a list of LabeledFlag items. The pager asks getItemCount for the page count,
 * then calls createFragment for each position it shows, so both methods read the same list.
 */
package app.lineup;

import app.icons.LabeledFlag;
import app.lineup2.HomeTeamArgumentSetter;
import app.lineup2.LineupFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.gms.internal.pal.NewsImageBindingAdapters;

import java.util.List;

public final class NewsPagerAdapter extends FragmentStateAdapter {

	/**
	 * Must be assigned before the pager first asks for its count; while null, getItemCount throws.
	 * Its size is the page count, and position N maps to entry N.
	 */
	public List<LabeledFlag> items;

	@Override
	public Fragment createFragment(int position) {
		final int defaultPosition = LineupFragment.DEFAULT_POSITION;
		// Only the item's enabled flag reaches the page; a position outside the list throws
		// IndexOutOfBoundsException.
		boolean enabled = items.get(position).enabled;
		final LineupFragment lineupFragment = new LineupFragment();

		// Attaches a HomeTeamArgumentSetter holding that flag to the new fragment before it is
		// returned to the pager.
		NewsImageBindingAdapters.withArguments(lineupFragment, new HomeTeamArgumentSetter(enabled));

		return lineupFragment;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public NewsPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
		super(fm, lifecycle);
	}
}
