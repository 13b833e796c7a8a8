/*
 * List item for a medium albums row. On each bind it pushes the news and see-more listeners into
 * the albums view. On tablet layouts only, it rebuilds the footer with a button that asks the
 * navigation callback to open the club app at the home-news deeplink.
 */
package app.albums.adapters

import org.koin.core.component.KoinComponent
import albums.AlbumItem as AlbumsMediumItem
import app.deeplink.OpenClubApp
import app.deeplink2.ContentType
import app.feed.mapper.Callback
import app.feed.mapper.StateListener
import app.livedata.isTabletLayout
import app.sections.state.ButtonFactory.createStyledButton
import app.ui.carousel.SeeMoreClickListener
import app.calendar.holder.DayViewHolder
import translation.model.Vocabulary
import app.list.ListItem
import com.jalleria.coremedia.R
import app.ui.binding.AlbumsMediumBindingBase as MediumAlbumsListItemBinding

class MediumAlbumsListAdapter(
    item: AlbumsMediumItem,
    private val onNewsClickListener: StateListener,
    private val seeMoreClickListener: SeeMoreClickListener,
    private val navigationListener: Callback?
) : ListItem<AlbumsMediumItem>(
    item.id,
    item,
    R.layout.medium_albums_list_item
), KoinComponent {

    /**
     * This is resolved from Koin on the first read of value, which happens only when a tablet
     * footer is built.
     */
    private val vocabularyLazy: Lazy<Vocabulary> = getKoin().inject()

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as MediumAlbumsListItemBinding
        binding.albumsView.apply {
            newsClickListener = onNewsClickListener
            this.seeMoreClickListener = this@MediumAlbumsListAdapter.seeMoreClickListener
        }

        if (holder.context.isTabletLayout()) {
            binding.footer.apply {
                // Clearing first keeps a rebound holder from collecting one extra button per bind;
                // on non-tablet layouts the footer is left as it is.
                removeAllViews()
                // A tap with a null navigationListener does nothing; otherwise it sends one
                // OpenClubApp result carrying the home-news club app URL.
                addView(
                    createStyledButton(
                        context = holder.context,
                        textButton = vocabularyLazy.value.translate("jcom_stadium_morePhotosOnClub").standardText,
                        onClick = {
                            navigationListener?.onResult(
                                OpenClubApp(
                                    deeplinkUrl = ContentType.HOME_NEWS.toClubAppDeeplinkUrl()
                                )
                            )
                        }
                    )
                )
            }
        }
    }
}
