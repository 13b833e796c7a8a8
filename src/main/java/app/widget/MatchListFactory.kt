/*
 * Supplies the rows of a home-screen collection widget that lists upcoming matches. loadMatches
 * fetches matches from the API, keeps those with a known status that is not finished, awarded or
 * live and with a future kick-off, orders them with UpcomingMatchFilter and keeps three. It pairs
 * that stream with the first-team stream and stores each result in matches. getCount and getViewAt
 * read that list, and getViewAt fills one shared RemoteViews with names, kick-off text, a partly
 * coloured heading, synchronously loaded logos and a fill-in intent. getLoadingView reuses the
 * same RemoteViews for a translated loading text.
 */
package app.widget

import Bf.H_2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import data.FetchMode
import data.fetch
import display.DimensionUtils
import io.reactivex.Observable
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import translation.model.Vocabulary
import model.MatchStatus
import app.category.WidgetMatchEntity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.repository.ArticleRepository
import repository.ConfigRepository
import app.ui.dpToPx

class MatchListFactory(val context: Context) : RemoteViewsService.RemoteViewsFactory, KoinComponent{

    val localizer by inject<Vocabulary>()
    /**
     * The one instance that both getViewAt and getLoadingView return, so each of them sets the
     * visibility of both matchItem and loadingMatches to undo whatever the other left behind.
     */
    val widgetViews: RemoteViews
    val apiClient by inject<ArticleRepository>()
    val teamRepository by inject<ConfigRepository>()

    @Volatile
    var matches = listOf<WidgetMatchEntity>()

    init {
        widgetViews = RemoteViews(context.packageName, R.layout.widget_match_item)
    }

    override fun getViewTypeCount() = 1
    /**
     * Ids are list positions, so an id follows a row slot rather than a particular match.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun hasStableIds() = true

    override fun onCreate() {
        loadMatches()
        try {
            // Creation is held for three seconds after subscribing, so a list delivered in that
            // time is already in matches when the host first calls getCount; an interrupt is only
            // printed.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    override fun onDataSetChanged() {
        loadMatches()
    }

    fun loadMatches(){

        // Upcoming matches only, soonest first, at most three
        val upcomingMatches = apiClient.getMatches().fetch(FetchMode.ONLY_API)
            .map { it.second }
            .map { list ->
                list
                    .filter {
                        // A missing koDateTime falls back to a Date created just before the one it
                        // is compared with, so it is never greater and such matches are dropped.
                        it.status != null
                        && it.status != MatchStatus.FINISHED
                        && it.status != MatchStatus.AWARDED
                        && it.status != MatchStatus.LIVE
                        && (it.koDateTime ?: Date()) > Date()
                    }
                    .sortedWith(UpcomingMatchFilter())
                    .take(3)
            }

        // combineLatest emits only after both sources have emitted once, then again on each
        // emission of either; the team value is ignored, so a team update re-sends the last match
        // list.
        val result = H_2(
            Observable.combineLatest(
                upcomingMatches,
                teamRepository.observeTeam("first-team-men")
            ){ t1, _ -> t1 }
        )

        // On error the list is only logged and matches keeps its previous value.
        result.subscribe(
            { t -> matches = t },
            { t -> Timber.e(t) }
            )
    }

    override fun onDestroy() {
        matches = listOf()
    }

    override fun getCount(): Int {
        return matches.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        val isoExtended = SimpleDateFormat("HH:mm", Locale.getDefault())
        // These patterns use the default locale and time zone, unlike the UTC check below.
        val dayfull = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault())
        val dayMth = SimpleDateFormat("MMM d", Locale.getDefault())

        // position must be below the size of the list read here, and loadMatches can replace that
        // list between getCount and this call.
        val match = matches[position]

        widgetViews.setViewVisibility(R.id.loadingMatches, View.GONE)
        widgetViews.setViewVisibility(R.id.matchItem, View.VISIBLE)

        widgetViews.setTextViewText(R.id.homeTeam, match.homeTeam)
        widgetViews.setTextViewText(R.id.awayTeam, match.awayTeam)

        try {
            widgetViews.setViewVisibility(R.id.timeWrapper, View.VISIBLE)
            match.koDateTime?.apply {
                // The midnight test runs in UTC while display uses the local zone, so 19:45 UTC
                // shows as 20:45 on a UTC+1 device, and 00:00 UTC shows only month and day.
                val f = SimpleDateFormat("HH:mm:ss", Locale.UK)
                f.timeZone = TimeZone.getTimeZone("UTC")
                // Show only the date when the time is midnight UTC
                val dateString = if (f.format(this) != "00:00:00")
                    dayfull.format(this)
                else
                    dayMth.format(this)
                widgetViews.setTextViewText(R.id.time, dateString)
            } ?: run {
                widgetViews.setViewVisibility(R.id.time, View.INVISIBLE)
            }
        } catch (e: ParseException) {
            widgetViews.setViewVisibility(R.id.time, View.INVISIBLE)
        }

        // Both values convert 80 dp to pixels; they are the requested bitmap width and height.
        val smallLoad = DimensionUtils.convertDpToPixels(context, 80).toInt()
        val height = context.dpToPx(80).toInt()
        val round = 16

        var additionalData = match.competition ?: ""
        // Week wins over stage, and neither is added without a competition. For example,
        // competition "Cup" with stage "Final" gives "Cup - Final".
        if (additionalData.isNotEmpty()){
            if(match.week?.isNotEmpty() == true){
                additionalData = "$additionalData - ${localizer.translate("jcom_resultsMatchday").text} ${match.week}"
            } else if (match.stage?.isNotEmpty() == true){
                additionalData = "$additionalData - ${match.stage}"
            }
        }

        // Only the competition part of the heading is coloured
        val htidx = additionalData.length

        // The stadium is appended after htidx. For example, "Cup - Final" gives an htidx of 11, so
        // " Arena" stays uncoloured. With no competition htidx is 0 and the span covers nothing.
        if (match.stadium?.isNotEmpty() == true){
            additionalData = "$additionalData ${match.stadium}"
        }
        var spannable = SpannableString(additionalData)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.spGrayDavys)), 0, htidx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        widgetViews.setTextViewText(R.id.heading, spannable)

        val homeLogo = Glide
            .with(context.applicationContext)
            .asBitmap()
            .load(match.homeTeamLogoUrl)
            .apply(RequestOptions().transform(RoundedCorners(round)))

        val awayLogo = Glide
            .with(context.applicationContext)
            .asBitmap()
            .load(match.awayTeamLogoUrl)
            .apply(RequestOptions().transform(RoundedCorners(round)))

        // Both requests start before either get, so the downloads overlap; each get blocks this
        // thread until its bitmap arrives or the load fails.
        val futureHome = homeLogo.submit(smallLoad, height)

        val futureAway = awayLogo.submit(smallLoad, height)

        try {
            // Each logo falls back to the drawable on its own, so one failed download still shows
            // the other image.
            widgetViews.setImageViewBitmap(R.id.awayLogo, futureAway.get())
        } catch (e: InterruptedException) {
            e.printStackTrace()
            widgetViews.setImageViewResource(R.id.awayLogo, R.drawable.billing_buy_more_bg)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            widgetViews.setImageViewResource(R.id.awayLogo, R.drawable.billing_buy_more_bg)
        }

        try {
            widgetViews.setImageViewBitmap(R.id.homeLogo, futureHome.get())
        } catch (e: InterruptedException) {
            e.printStackTrace()
            widgetViews.setImageViewResource(R.id.homeLogo, R.drawable.billing_buy_more_bg)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            widgetViews.setImageViewResource(R.id.homeLogo, R.drawable.billing_buy_more_bg)
        }

        val fillInIntent = Intent()

        val b = Bundle()
        // The system merges this intent into the collection's pending-intent template when the row
        // is tapped; matchProviderId may be null here.
        b.putString("EXTRA_SLUG", match.matchProviderId)

        fillInIntent.putExtras(b)
        widgetViews.setOnClickFillInIntent(R.id.matchItem, fillInIntent)

        return widgetViews
    }

    override fun getLoadingView(): RemoteViews? {
        // The shared views are flipped to the loading state, which getViewAt reverses for real
        // rows.
        widgetViews.setViewVisibility(R.id.matchItem, View.INVISIBLE)
        widgetViews.setViewVisibility(R.id.loadingMatches, View.VISIBLE)
        widgetViews.setTextViewText(R.id.loadingMatches, localizer.translate("jcom_club_widgetLoading").text)
        return widgetViews
    }
}
