package com.jalleria.core.repositories.distribution.entities

import java.io.Serializable

/**
 * The template URL contains TEMPLATE_WILDCARD, which is replaced by one of the FORMAT_ values
 * below.
 */
data class ImageEntity(
	private val title: String,
	private val thumbnailUrl: String,
	@get:JvmName("templateUrl") val templateUrl: String
) : Serializable {
	/**
	 * Replaces every occurrence. For example, "img/{formatInstructions}/a.jpg" with FORMAT_AUTO
	 * gives "img/f_auto/a.jpg". A template without the placeholder is returned unchanged.
	 */
	fun formatUrl(format: String): String {
		return templateUrl.replace(TEMPLATE_WILDCARD, format)
	}

	fun getTemplateUrl(): String {
		return templateUrl
	}

	companion object {
		/**
		 * Must match the template text exactly, including the braces.
		 */
		const val TEMPLATE_WILDCARD = "{formatInstructions}"
		/**
		 * Values are inserted verbatim, so each must already be in the form the image server
		 * expects.
		 */
		const val FORMAT_AUTO = "f_auto"
		const val FORMAT_TEAM_LOGO_SMALL = "t_thumb_squared/f_png" // 'compact' logo
		const val FORMAT_TEAM_LOGO = "t_thumb_squared_2x/f_png" // 'full' logo
		const val FORMAT_PHOTO_LIST = "t_photolist_mobile_2x" // photo list
		const val FORMAT_PHOTO_LANDSCAPE = "t_editorial_landscape_3_4_desktop_2x" // high res, landscape photo
		const val FORMAT_LANDSCAPE_MEDIUM = "t_showcase_landscape_mobile" // landscape photo
		const val FORMAT_VIDEO_SMALL_LANDSCAPE = "t_editorial_landscape_3_4_desktop" // landscape photo
		const val FORMAT_SQUARED_EXTRA_SMALL = "t_thumb_squared_3x" // squared 'compact' image
		const val FORMAT_SQUARED_SMALL = "t_editorial_squared_6_desktop" // squared 'compact' image
		const val FORMAT_SQUARED_MEDIUM = "t_editorial_squared_8" // squared 'compact' image
		const val FORMAT_SQUARED_LARGE = "t_editorial_squared_6_desktop_2x" // squared 'compact' image
		const val FORMAT_HEADER_WIDE = "t_header_wide_desktop_2x" // high res header photo
		const val FORMAT_PLAYER_FACE = "t_player_face_circle" // circle player headshot
		const val FORMAT_PLAYER_HEADSHOT = "t_player_headshot/f_png" // player headshot
		const val FORMAT_TEAMS_PLAYER_PORTRAIT = "t_portrait_showcase_mobile/f_png" // teams portrait
		const val FORMAT_TEAMS_PLAYER = "t_portrait_mobile,f_png" // teams portrait
		const val FORMAT_SPONSOR = "t_showcase_landscape_mobile/f_png" // sponsor logos
		const val FORMAT_ONBOARDING_TABLET_LANDSCAPE =
			"t_editorial_landscape_tablet_2x" // landscape onboarding image for tablets
		const val FORMAT_PORTRAIT_SHOWCASE_MOBILE =
			"t_portrait_showcase_mobile_2x"
		const val FORMAT_PORTRAIT_MOBILE = "t_portrait_mobile" // portrait picture
		const val FORMAT_PORTRAIT_MOBILE_AUTO =
			"t_portrait_mobile_2x/f_auto" // portrait picture
	}
}
