/*
 * Acts as one LiveData observer shared by several fragments. It casts both the owner and the
 * emitted value to the types expected for the given type code, then applies the value to that
 * fragment's UI. Codes 0 to 4 map to the news, video, lineup, news detail and teams screens. Every
 * other code is handled as a BaseContentFragment scene update.
 */
package app.news3

import android.view.View
import app.errors.CompetitionSelectionListener
import app.ui.model.CompetitionUi
import com.jalleria.teams.TeamsFragment
import androidx.lifecycle.Observer
import app.databinding2.NewsDetailBinding
import app.home.base.ContentScreenState
import app.livedata.hideSoftKeyboard
import app.navigation3.SearchType as NewsFilterType
import app.lineup2.LineupFragment
import app.news.NewsDetailsUi
import app.newsdetails.NewsDetailsFragment
import app.ui.fragments.BaseBindingFragment
import app.ui.fragments.BaseContentFragment
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import home.video.HomeVideoFragment

// The type selects which screen's observed value is handled
class SwitchObserver(
    private val owner: BaseBindingFragment<*>,
    private val type: Int,
) : Observer<Any?> {
    /**
     * Both casts are unchecked against the type code, so pairing a code with the wrong fragment or
     * value type throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            // The keyboard is hidden before the search text is submitted, and
            // newsRepository.release() runs after each submission.
            0 -> with(owner as HomeNewsFragment) {
                value.let { it as String }.run {
                    // Close keyboard
                    activity?.hideSoftKeyboard()
                    newsFilterViewModel.submitSearch(this, NewsFilterType.NEWS)
                    newsRepository.release()
            }
            }
            // The emitted MediaInfo is shared using the fragment's context, which requireContext
            // requires to be attached.
            1 -> (owner as HomeVideoFragment).run {
                value.let { it as MediaInfo }.run {
                    ShareHelper.share(info = this, context = requireContext())
                }
            }
            2 -> (owner as LineupFragment).run {
                value.let { it as Int }.run {
                    // The value is an absolute offset, but scrollBy is relative. The view scrolls
                    // by the difference: a value of 300 with scrollOffset 120 scrolls down 180
                    // pixels.
                    recyclerContentView.contentRecyclerView.scrollBy(0, this - viewModel.scrollOffset)
                }
            }
            // A null NewsDetailsUi is skipped, leaving the header binding unchanged.
            3 -> (owner as NewsDetailsFragment).run {
                value.let { it as NewsDetailsUi? }
                    ?.run {
                        (binding as NewsDetailBinding).headerContainer.news = this
                    }
            }
            4 -> with(owner as TeamsFragment) {
                value.let { it as List<CompetitionUi> }.run {
                    // An empty competition list hides the competitions view and both stats views.
                    if (isEmpty()) {
                        binding.competitionsView.visibility = View.GONE
                        binding.statsHeaderView.visibility = View.GONE
                        binding.statsContentView.visibility = View.GONE
                    } else {
                        binding.competitionsView.visibility = View.VISIBLE
                        // The first competition is marked selected and its stats are set up before
                        // the list is bound to the view. A click listener tied to this fragment is
                        // attached after that.
                        this[0].selected = true
                        setupStats(currentItem, this[0].entity.id)
                        binding.competitionsView.item = this
                        binding.competitionsView.competitionClickListener = CompetitionSelectionListener(fragment = this@with)
                    }
                }
            }
            else -> (owner as BaseContentFragment<*, *>).run {
                // A null scene is ignored, so the container keeps its current scene.
                value.let { it as ContentScreenState.Scene? }?.let { containerView.scene = it }
            }
        }
    }
}
