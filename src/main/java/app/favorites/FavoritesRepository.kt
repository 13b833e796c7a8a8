/*
 * Keeps favorites in two DAOs and exposes them as Flowables and LiveData: stories and albums via
 * storyDao, videos via videoDao, each read back through a mapper that parses the stored JSON.
 * Writes are Completables that run FavoriteInsertAction or FavoriteDeleteAction on the given
 * scheduler. Those actions serialize with gson, which the mappers read with first.
 */
package app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.category.NewsItem
import app.favorites.data.FavoriteDao
import app.favorites.data.VideoFavoriteDao
import app.logging3.CrashlyticsLog
import app.viewmodel3.MatchScreenDependencies
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler

/**
 * A simple repository for favorites. Favorites are stored as JSON in [app.favorites.data.StoryRef]
 * and [app.favorites.data.VideoRef] rows and mapped back to their entities when read.
 */
class FavoritesRepository(val scheduler: Scheduler, val storyDao: FavoriteDao, val videoDao: VideoFavoriteDao):MatchScreenDependencies {

    /**
     * Dated Gson shared by the actions and mappers, for writing JSON and for reading it first.
     */
    val gson: Gson
    private val plainGson: Gson

    /**
     * Emits only after both lists have emitted once; ListMerger then puts videos (uiState) ahead
     * of stories (uiEvents) on every change.
     */
    override fun getRepository(): Flowable<List<Any>> =
      Flowable.combineLatest(uiEvents, uiState, ListMerger())

    override fun getUiEvents(): Flowable<List<Any>> =
      storyDao.getAll().map(
          StoryFavoritesMapper(
              this
          )
      )

    override fun getUiState(): Flowable<List<VideoEntity>> =
      videoDao.getAll().map(VideoFavoritesMapper(this))

    override fun getViewModelStore(): LiveData<List<VideoEntity>> =
      videoDao.observeAll().map { VideoFavoritesMapper(this).invoke(it) }

    override fun getDefaultViewModelFactory(): LiveData<List<Any>> =
      storyDao.observeAll().map { StoryFavoritesMapper(this).invoke(it) }

    init {
        val builder = GsonBuilder()
        // JSON this Gson cannot parse is retried with plainGson in parseJson.
        builder.setDateFormat("MM dd, yyyy HH:mm:ss")
        this.gson = builder.create()
        this.plainGson = Gson()
    }

    /** Parses with the dated Gson first and falls back to a default Gson when that fails. */
    fun parseJson(c: Class<*>, s: String): Any? {
        try {
            return this.gson.fromJson(s, c)
        } catch(error: Exception) {
            // If plainGson also fails, its exception reaches the caller; both mappers catch it and
            // drop the row.
            CrashlyticsLog.log("i", error.message.toString(), error, true)
            return this.plainGson.fromJson(s, c)
        }
    }

    override fun createRequest(favoriteEntity: NewsItem): Completable {
        // Nothing runs until subscribed; errors are printed and still passed downstream.
        return Completable.fromAction(InvokeRunnable(FavoriteInsertAction(favoriteEntity, this)))
            .subscribeOn(this.scheduler)
            .doOnError(StackTracePrinter.PRINT_ERROR)
            .doOnComplete { }
    }

    /**
     * Unlike createRequest, errors here are only delivered to the subscriber, not printed.
     */
    override fun createSession(favoriteEntity: NewsItem):Completable {
        return Completable.fromAction(
            InvokeRunnable(
                FavoriteDeleteAction(
                    favoriteEntity, this
                )
            )
        ).subscribeOn(this.scheduler)
    }

    companion object {
        const val DEFAULT_MODE:Int = 0
    }
}
