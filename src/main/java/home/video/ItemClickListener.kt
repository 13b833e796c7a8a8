package home.video

import app.feed.mapper.StateListener
import app.home2.AlbumActionHandler
import app.home2.CategoryClickListener
import app.ui.carousel.SeeMoreClickListener

/** What the video tab's cells report: like HomeNewsView for the news tab. */
interface ItemClickListener : StateListener, SeeMoreClickListener, AlbumActionHandler, CategoryClickListener
