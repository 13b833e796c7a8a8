/*
 * Turns a list of video entities into list-row adapters, picking each row type from its index and
 * from two boolean resources read through the resource provider. The news path emits one row per
 * entity: a large card first, then small cards whose white-row flag follows a repeating index
 * pattern. The non-news path may merge two neighbouring entities into one pair row and drop the
 * second index, so its output can be shorter than the input. Each row gets a VideoNewsUi built
 * from the same entity fields, with profileRepository.state passed in to derive the access level.
 */
package app.video.list

import account2.SessionInfo
import app.feed.mapper.StateListener
import app.format.LocalizedDateFormatter
import app.list.ListItem
import app.news.ui.VideoNewsUi
import app.telemetry.ResourceProvider
import app.user.UserStatus
import com.google.android.gms.internal.pal.AppHelpers
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import translation.model.Vocabulary
import video.mapping.EditorialItemMapper
import video.mapping.VideoItemMapper
import video.mapping.toAccessLevel
import videos.VideoCategoryLargeAdapter
import videos.VideoCategoryListAdapter
import videos.VideoDoubleListAdapter
import videos.VideoListAdapter
import videos.VideoListLargeAdapter
import videos.VideoListLargeTitleAdapter
import com.jalleria.R

/**
 * profileRepository.state and the vocabulary are read again for every row built, so each row
 * reflects them at the moment it is mapped.
 */
class VideoListUiMapper(
    private val mediumVideoUIMapper: VideoItemMapper,
    private val smallVideoUiMapper: EditorialItemMapper,
    private val dateMapper: LocalizedDateFormatter,
    private val vocabulary: Vocabulary,
    private val profileRepository: SessionInfo,
    private val resourceProvider: ResourceProvider
) {

    // Layout flags are read from boolean resources R.bool.isLandscapeLayout and R.bool.isLargeScreen
    fun mapVideos(
        videosList: List<VideoEntity>,
        newsClickListener: StateListener,
        isNews: Boolean
    ): List<ListItem<*>> =
        if (isNews) {
            // The layout flag is re-read inside the lambda for each element; in both layouts index
            // 0 is the only large card.
            videosList.mapIndexed { index, videoEntity ->
                if (resourceProvider.getBoolean(R.bool.isLandscapeLayout)) {
                    // Landscape: white rows come in pairs every four positions, index % 4 being 2
                    // or 3; indices 1 to 7 give false, true, true, false, false, true, true.
                    if (index != 0) {
                        //small item
                        val isFavoriteRow = index % 4 == 2 || index % 4 == 3
                        mapToSmallVideoItem(
                            profileRepository.state,
                            videoEntity,
                            isFavoriteRow,
                            newsClickListener
                        )
                    } else {
                        //large video
                        mapToVideoItem(profileRepository.state, videoEntity, newsClickListener)
                    }
                } else {
                    if (index != 0) {
                        //small item
                        val isFavoriteRow = index % 3 == 1 || index % 3 == 2
                        // Portrait: index % 3 being 1 or 2 marks white rows, so only multiples of
                        // three are plain; indices 1 to 6 give true, true, false, true, true,
                        // false.
                        mapToSmallVideoItem(
                            profileRepository.state,
                            videoEntity,
                            isFavoriteRow,
                            newsClickListener
                        )
                    } else {
                        //large video
                        mapToVideoItem(profileRepository.state, videoEntity, newsClickListener)
                    }
                }
            }
        } else {
            // Unlike the news path, rows here can be null placeholders for entities already shown
            // inside a pair row; the trailing filterNotNull removes them.
            videosList.mapIndexed { index, videoEntity ->
                if (resourceProvider.getBoolean(R.bool.isLandscapeLayout)
                    && !resourceProvider.getBoolean(R.bool.isLargeScreen)
                ) {
                    // In phone landscape the pattern repeats every six entities: pair (0,1),
                    // landscape 2, landscape 3, pair (4,5). Five entities yield pair(0,1),
                    // landscape 2, landscape 3 and pair(4, none), four rows in total.
                    when (index % 6) {
                        // videosList[index] is the same entity as videoEntity; elementAtOrNull
                        // returns null past the end, so a pair at the last index has no right
                        // card.
                        0, 4 -> mapToPairItem(
                            profileRepository.state,
                            videosList[index],
                            videosList.elementAtOrNull(index + 1),
                            newsClickListener
                        )
                        // These indices were already placed as the right half of the preceding
                        // pair, so they produce null and are filtered out.
                        1, 5 -> null
                        else -> mapToLandscapeItem(
                            profileRepository.state,
                            videoEntity,
                            newsClickListener
                        )
                    }
                } else {
                    // Portrait on a normal screen keeps one row per entity: every third entity,
                    // starting at index 0, gets the large card and the rest a compact row.
                    if (!resourceProvider.getBoolean(R.bool.isLargeScreen)) {
                        if (index % 3 == 0) {
                            // The forwarder reports a click on this card by calling onStopped with
                            // the card's entity, as the lambdas in mapToVideoItem and
                            // mapToLandscapeItem do.
                            VideoListLargeAdapter(
                                vocabulary,
                                mediumVideoUIMapper.toVideoItem(
                                    profileRepository.state, videoEntity, withGlobalPaddings = false, showDate = true
                                ),
                                newsClickListener,
                                VideoClickForwarder(newsClickListener)
                            )
                        } else {
                            // The !! requires toEditorialItem to return a non-null item for every
                            // entity routed here; a null result throws NullPointerException and
                            // aborts the whole mapping.
                            VideoListAdapter(
                                newsClickListener,
                                smallVideoUiMapper.toEditorialItem(
                                    profileRepository.state, videoEntity, withGlobalPaddings = false, showDate = true
                                )!!
                            )
                        }
                    } else {
                        // On large screens the cycle is three: pair (0,1), landscape 2, pair
                        // (3,4), landscape 5; six entities give four rows.
                        when (index % 3) {
                            0 -> mapToPairItem(
                                profileRepository.state,
                                videosList[index],
                                videosList.elementAtOrNull(index + 1),
                                newsClickListener
                            )
                            // Already consumed by the pair at index - 1, so nulled and filtered.
                            1 -> null
                            else -> mapToLandscapeItem(
                                profileRepository.state,
                                videoEntity,
                                newsClickListener
                            )
                        }
                    }
                }
            }.filterNotNull()
        }

    /**
     * Large card used only for index 0 of the news path; unlike the other mappers it takes the
     * image's templateUrl as is instead of formatting it.
     */
    fun mapToVideoItem(
        userStatus: UserStatus?,
        entity: VideoEntity,
        newsClickListener: StateListener,
    ): VideoCategoryLargeAdapter {
        return VideoCategoryLargeAdapter(
            vocabulary,
            with(entity) {
                // Both accessibility texts are the vocabulary string followed directly by the
                // title, with no separator added here; the click lambda casts the holder's item to
                // VideoNewsUi and passes its entity to onStopped.
                VideoNewsUi(
                    id = id,
                    title = title,
                    imageUrl = image?.templateUrl,
                    date = dateMapper.format(contentDate),
                    entity = entity,
                    isFavorite = isFavorite,
                    category = categoryName,
                    settingsUrl = settingsUrl,
                    liveBadge = AppHelpers.badgeText(entity),
                    isPaid = accessRights.toAccessLevel(userStatus),
                    isWhiteRow = false,
                    favoriteDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityAddToFavorite").standardText
                    ).append(title).toString(),
                    shareDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityShare").standardText
                    ).append(title).toString()
                )
            },
            newsClickListener,
            { newsClickListener.onStopped(((it.item) as VideoNewsUi).entity) }
        )
    }

    /**
     * Small news card: isFavoriteRow from mapVideos becomes isWhiteRow, and only the listener is
     * passed, with no separate click lambda.
     */
    fun mapToSmallVideoItem(
        userStatus: UserStatus?,
        entity: VideoEntity,
        isFavoriteRow: Boolean,
        newsClickListener: StateListener,
    ): VideoCategoryListAdapter {
        return VideoCategoryListAdapter(
            newsClickListener,
            with(entity) {
                VideoNewsUi(
                    id = id,
                    title = title,
                    imageUrl = image?.formatUrl("t_editorial_squared_6_desktop"),
                    date = dateMapper.format(entity.contentDate),
                    entity = entity,
                    isFavorite = isFavorite,
                    category = categoryName,
                    settingsUrl = settingsUrl,
                    liveBadge = AppHelpers.badgeText(entity),
                    isPaid = accessRights.toAccessLevel(userStatus),
                    isWhiteRow = isFavoriteRow,
                    favoriteDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityAddToFavorite").standardText
                    ).append(title).toString(),
                    shareDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityShare").standardText
                    ).append(title).toString()
                )
            }
        )
    }

    /**
     * Holds two VideoNewsUi, the right one null when there is no next entity; the same listener
     * fills both listener slots of the adapter.
     */
    fun mapToPairItem(
        userStatus: UserStatus?,
        videoEntityLeft: VideoEntity,
        videoEntityRight: VideoEntity?,
        newsClickListener: StateListener
    ) =
        VideoDoubleListAdapter(
            listOf(
                with(videoEntityLeft) {
                    // The left card is always a white row and the right one never is, regardless
                    // of index.
                    VideoNewsUi(
                        id = id,
                        title = title,
                        imageUrl = image?.formatUrl("t_editorial_squared_6_desktop"),
                        date = dateMapper.format(contentDate),
                        entity = this,
                        isFavorite = isFavorite,
                        category = categoryName,
                        settingsUrl = settingsUrl,
                        liveBadge = AppHelpers.badgeText(this),
                        isPaid = accessRights.toAccessLevel(userStatus),
                        isWhiteRow = true,
                        favoriteDescription = StringBuilder().append(
                            vocabulary.get("jcom_club_accessibilityAddToFavorite").standardText
                        ).append(title).toString(),
                        shareDescription = StringBuilder().append(
                            vocabulary.get("jcom_club_accessibilityShare").standardText
                        ).append(title).toString()
                    )
                },
                videoEntityRight?.let {
                    // with(it) makes the right entity the receiver, so id, title and image resolve
                    // to it; videoEntityRight.title below is the same title through a smart cast.
                    with(it) {
                        VideoNewsUi(
                            id = id,
                            title = title,
                            imageUrl = image?.formatUrl("t_editorial_squared_6_desktop"),
                            date = dateMapper.format(contentDate),
                            entity = it,
                            isFavorite = isFavorite,
                            category = categoryName,
                            settingsUrl = settingsUrl,
                            liveBadge = AppHelpers.badgeText(it),
                            isPaid = it.accessRights.toAccessLevel(userStatus),
                            isWhiteRow = false,
                            favoriteDescription = StringBuilder().append(
                                vocabulary.get("jcom_club_accessibilityAddToFavorite").standardText
                            ).append(videoEntityRight.title).toString(),
                            shareDescription = StringBuilder().append(
                                vocabulary.get("jcom_club_accessibilityShare").standardText
                            ).append(videoEntityRight.title).toString()
                        )
                    }
                },
            ),
            newsClickListener,
            newsClickListener
        )

    /**
     * Full-width card for non-news positions that are not in a pair; it formats the image with its
     * own template name, and clicks reach onStopped through the lambda as in mapToVideoItem.
     */
    fun mapToLandscapeItem(
        userStatus: UserStatus?,
        entity: VideoEntity,
        newsClickListener: StateListener,
    ): VideoListLargeTitleAdapter {
        return VideoListLargeTitleAdapter(
            vocabulary,
            with(entity) {
                VideoNewsUi(
                    id = id,
                    title = title,
                    imageUrl = image?.formatUrl("t_showcase_landscape_mobile"),
                    date = dateMapper.format(contentDate),
                    entity = entity,
                    isFavorite = isFavorite,
                    category = categoryName,
                    settingsUrl = settingsUrl,
                    liveBadge = AppHelpers.badgeText(entity),
                    isPaid = accessRights.toAccessLevel(userStatus),
                    isWhiteRow = false,
                    favoriteDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityAddToFavorite").standardText
                    ).append(title).toString(),
                    shareDescription = StringBuilder().append(
                        vocabulary.get("jcom_club_accessibilityShare").standardText
                    ).append(title).toString()
                )
            },
            newsClickListener,
            { newsClickListener.onStopped(((it.item) as VideoNewsUi).entity) }
        )
    }
}
