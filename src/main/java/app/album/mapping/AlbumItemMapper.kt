/*
 * Maps an AlbumEntity to an AlbumNewsUi: image URL, localized long day-month date, first tag as
 * category, and accessibility texts of a translated prefix plus title.
 */
package app.album.mapping

import app.category.AlbumEntity
import app.format.LocalizedDateFormatter
import app.news.ui.AlbumNewsUi
import translation.model.Vocabulary

class AlbumItemMapper(
  private val dateTimeMapper: LocalizedDateFormatter,
  private val vocabulary: Vocabulary
) {

  fun mapAlbum(
    albumEntity: AlbumEntity,
    isAlbumTitleLast: Boolean = false,
    imageTemplate: String? = null
  ): AlbumNewsUi {
    // With no template the raw templateUrl is used; otherwise formatUrl fills the template in. A
    // missing image gives an empty URL.
    val url = if (imageTemplate == null) {
      albumEntity.image?.templateUrl ?: ""
    } else {
      albumEntity.image?.formatUrl(imageTemplate) ?: ""
    }
    // If the formatter is unavailable the date text is empty.
    val contentDate = dateTimeMapper.longDayMonthFormat.get()?.format(albumEntity.contentDate) ?: ""
    val firstTag = albumEntity.tags.firstOrNull()?.title
    // isTitleFirst inverts isAlbumTitleLast, so the default false puts the title first.
    return AlbumNewsUi(
      id = albumEntity.id,
      title = albumEntity.title,
      imageUrl = url,
      formattedDate = contentDate,
      entity = albumEntity,
      categoryName = firstTag,
      isTitleFirst = !isAlbumTitleLast,
      favoriteContentDescription = vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText +
          albumEntity.title,
      shareContentDescription = vocabulary.translate("jcom_club_accessibilityShare").standardText +
          albumEntity.title
    )
  }
}
