package app.drm

import app.home4.HomeCalendarPage
import app.category.PhotoGallery as LogoCollection
import io.reactivex.functions.Function3 as e_2

class MediaDrmAdapter : e_2<HomeCalendarPage, LogoCollection, LogoCollection, HomeCalendarPage> {

    override fun apply(page: HomeCalendarPage, clubLogos: LogoCollection, competitionLogos: LogoCollection): HomeCalendarPage =
            page.copy(clubLogos = clubLogos, competitionLogos = competitionLogos)
}
