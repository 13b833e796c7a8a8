package app.section

/** How a landing section is shown, from its layout in the content API (hero, carousel_large…). */
enum class CarouselType {
    HEADER,
    BIG_CAROUSEL,
    SMALL_CAROUSEL,
    SMALL_CAROUSEL_1,
    SMALL_CAROUSEL_2,
    REGULAR_CAROUSEL,
    LIST_SMALL,
    ALBUMS,
    FAVORITE,
    SEARCH_NEWS,
    SEARCH_ALBUMS
}
