package splashcontent

import app.config2.SponsorEntity

/** What the splash plays and shows: its video (phone and tablet sizes) and the splash page's sponsors. */
data class SplashData(val video: SplashVideo, val sponsors: List<SponsorEntity>) {
    data class SplashVideo(val url: String, val largeUrl: String)
}
