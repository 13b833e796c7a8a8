/*
 * Supplies the rows of a collection widget: the loaded stories followed by one footer row. Stories
 * are fetched from the API with a blocking call in onCreate and in each onDataSetChanged. The list
 * is swapped in whole through a volatile field that getCount and getViewAt read. Each story row
 * also waits for its square, rounded icon, and the footer layout differs between tablet and phone.
 */
package app.widget

import org.koin.core.component.KoinComponent as e_2
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.image.RoundedCornersTransform
import app.livedata.FragmentUtils
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import translation.model.Vocabulary
import app.ui.dpToPx
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import java.util.concurrent.ExecutionException

class StoriesWidgetFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory, e_2 {

    /**
     * Resolved from the Koin scope on the first load, not when the factory is built.
     */
    private val distributionRepositoryLazy: Lazy<ArticleRepository> =
        getKoin().b.let { scope -> lazy { scope.get(ArticleRepository::class, null, null) } }

    /**
     * Resolved only when a footer row is first built.
     */
    private val localizationLazy: Lazy<Vocabulary> =
        getKoin().b.let { scope -> lazy { scope.get(Vocabulary::class, null, null) } }

    /**
     * Written by loadStories and onDestroy and read by every view call, so each read sees the
     * latest assigned list.
     */
    @Volatile
    private var stories: List<StoryEntity> = ArrayList()

    override fun onCreate() {
        loadStories()
        // The first load has already ended here; the wait only holds the first layout back
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            // An interrupt only prints the trace, and onCreate still returns with the loaded list.
            e.printStackTrace()
        }
    }

    override fun onDataSetChanged() {
        loadStories()
    }

    fun loadStories() {
        // Blocks until the load ends, so onDataSetChanged returns with the list already replaced.
        // A successful load replaces the whole list. A failure is only logged, and the previous
        // list stays in place.
        (distributionRepositoryLazy.value.getStories(0, 6)
                .withPolicy(
                    FetchPolicy.ONLY_API
                )).map(StoryFilter)
            .blockingSubscribe(
                { stories = it },
                ErrorLogger
            )
    }

    override fun onDestroy() {
        // After this, getCount reports 1, which is the footer alone.
        stories = ArrayList()
    }

    // One extra cell at the end for the footer buttons
    override fun getCount(): Int = stories.size + 1

    override fun getViewAt(position: Int): RemoteViews {
        lateinit var rv: RemoteViews
        // The footer sits at index stories.size: with six stories, positions 0 to 5 are stories
        // and 6 is the footer.
        if (position == stories.size) {
            rv = RemoteViews(context.packageName, R.layout.item_widget_story_end)
            // Tablets show a single message row with its own click extra. Phones hide it and show
            // two buttons, each with a different extra key so their clicks can be told apart.
            if (FragmentUtils.isTabletLayout(context)) {
                rv.setViewVisibility(R.id.message_text_view, View.VISIBLE)
                rv.setViewVisibility(R.id.club_app_button, View.GONE)
                rv.setViewVisibility(R.id.tv_button, View.GONE)
                rv.setTextViewText(
                    R.id.message_text_view,
                    localizationLazy.value.getTranslation("jcom_stadium_widgetNewsMoreNews").text
                )
                val fillInIntent = Intent()
                val extras = Bundle()
                extras.putString("EXTRA_GO_TO_CLUB", "")
                fillInIntent.putExtras(extras)
                rv.setOnClickFillInIntent(R.id.message_text_view, fillInIntent)
            } else {

                rv.setViewVisibility(R.id.message_text_view, View.GONE)
                rv.setViewVisibility(R.id.club_app_button, View.VISIBLE)
                rv.setViewVisibility(R.id.tv_button, View.VISIBLE)

                rv.setTextViewText(
                    R.id.club_app_button,
                    localizationLazy.value.getTranslation("jcom_club_widgetSeeAll").text
                )
                rv.setTextViewText(
                    R.id.tv_button,
                    localizationLazy.value.getTranslation("jcom_club_widgetJuventusTv").text
                )

                val fillInIntentClub = Intent()
                val extrasClub = Bundle()
                extrasClub.putString("EXTRA_OPEN_APP", "")
                fillInIntentClub.putExtras(extrasClub)

                val fillInIntentTv = Intent()
                val extrasTv = Bundle()
                extrasTv.putString("EXTRA_JTV", "")
                fillInIntentTv.putExtras(extrasTv)

                rv.setOnClickFillInIntent(R.id.club_app_button, fillInIntentClub)
                rv.setOnClickFillInIntent(R.id.tv_button, fillInIntentTv)
            }
        } else {
            // stories is read again here and may have been replaced since getCount. If it shrank
            // from six to three, position 5 throws and the catch returns a bare story layout,
            // while position 3 has already become the footer.
            try {
                val story = stories[position]
                rv = RemoteViews(context.packageName, R.layout.item_widget_story)
                // Story rows never show the live indicator.
                rv.setViewVisibility(R.id.live_indicator, View.GONE)

                rv.setTextViewText(R.id.title_text_view, story.title)
                rv.setTextViewText(R.id.description_text_view, story.summary)

                // The same 70 dp value is converted for width and height, so the requested bitmap
                // is square, and corners are rounded with a value of 16.
                val point = 70f
                val iconWidth = dpToPx(context, point).toInt()
                val iconHeight = dpToPx(context, point).toInt()
                val cornerPoint = 16
                try {
                    val requestBuilder = com.bumptech.glide.c_2.e(context.applicationContext)
                        .k()
                        .W(story.image?.formatUrl("t_editorial_squared_6_desktop"))
                        .O_4(r1.g_2().I(RoundedCornersTransform(cornerPoint), true))
                    val target = r1.e_2<Bitmap>(iconWidth, iconHeight)
                    requestBuilder.S(target, target, requestBuilder, v1.e_2.b)
                    // Whatever target.get() returns becomes the icon. An InterruptedException or
                    // ExecutionException sets no bitmap, and the row still gets its text and
                    // click.
                    rv.setImageViewBitmap(R.id.icon, target.get())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    rv.setImageViewBitmap(R.id.icon, null)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    rv.setImageViewBitmap(R.id.icon, null)
                }
                val fillInIntent = Intent()
                val extras = Bundle()
                // A click on the row sends the story's slug as the fill-in extra.
                extras.putString("EXTRA_SLUG", story.slug)
                fillInIntent.putExtras(extras)
                rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                rv = RemoteViews(context.packageName, R.layout.item_widget_story)
            }
        }
        return rv
    }

    /**
     * Null lets the widget host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    /**
     * Two layouts: story rows and the footer.
     */
    override fun getViewTypeCount(): Int = 2

    /**
     * Ids are positions, and they are reported as stable.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
