/*
 * Builds a new calendar page from a page and two logo collections by copying the page with its
 * club and competition logos replaced.
 */
package app.drm

import app.home4.HomeCalendarPage
import app.category.PhotoGallery as LogoCollection
import io.reactivex.functions.Function3

class MediaDrmAdapter : Function3<HomeCalendarPage, LogoCollection, LogoCollection, HomeCalendarPage> {

    override fun apply(page: HomeCalendarPage, clubLogos: LogoCollection, competitionLogos: LogoCollection): HomeCalendarPage =
            page.copy(clubLogos = clubLogos, competitionLogos = competitionLogos)
}
