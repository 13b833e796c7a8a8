package app.drm

import app.home4.HomeCalendarPage
import app.category.PhotoGallery
import io.reactivex.functions.Function3

class MediaDrmAdapter : Function3<HomeCalendarPage, PhotoGallery, PhotoGallery, HomeCalendarPage> {

    override fun apply(page: HomeCalendarPage, clubLogos: PhotoGallery, competitionLogos: PhotoGallery): HomeCalendarPage =
            page.copy(clubLogos = clubLogos, competitionLogos = competitionLogos)
}
