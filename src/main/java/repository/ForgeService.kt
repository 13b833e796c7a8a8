/*
 * Retrofit interface for the content API, with every call returning an RxJava Single. Each GET
 * takes its whole address through @Url, so a full URL there replaces the Retrofit base URL; the
 * list calls add a query map. Results decode into model types, and list results come wrapped in
 * ResponseModel. The one POST sends an object body together with a header.
 */
package repository

import app.model4.AlbumModel
import app.model4.ContentItem
import app.model4.ContentItem2
import app.model4.LandingModel
import app.model4.LinkUrl
import app.model4.LiveAudioSourceModel
import app.model4.MatchEventsModel
import app.model4.MatchModel
import app.model4.MatchesModel
import app.model4.PhotoModel
import app.model4.ResponseModel
import app.model4.StoryModel
import app.model4.VideoModel
import app.model4.WidgetMatchModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The content API ("Forge"): every call takes the full URL the config gives (DualSourceRepository). */
interface ForgeService {
    /**
     * The map's entries become query parameters on the given URL; for example, an entry of page to
     * 2 appends page=2.
     */
    @GET
    fun getStories(@Url url: String, @QueryMap queryParams: Map<String, String>): Single<ResponseModel<ContentItem>>

    @GET
    fun getStory(@Url url: String): Single<StoryModel>

    @GET
    fun getVideos(@Url url: String, @QueryMap queryParams: Map<String, String>): Single<ResponseModel<VideoModel>>

    @GET
    fun getVideo(@Url url: String): Single<VideoModel>

    @GET
    fun getAlbums(@Url url: String, @QueryMap queryParams: Map<String, String>): Single<ResponseModel<AlbumModel>>

    @GET
    fun getPromo(@Url url: String): Single<ContentItem2>

    @GET
    fun getPromos(@Url url: String): Single<ResponseModel<ContentItem2>>

    @GET
    fun getLanding(@Url url: String): Single<LandingModel>

    @GET
    fun getMatchEvents(@Url url: String): Single<MatchEventsModel>

    @GET
    fun getMatchDetail(@Url url: String): Single<MatchModel>

    @GET
    fun getMatches(@Url url: String): Single<MatchesModel>

    @GET
    fun getWidgetMatches(@Url url: String): Single<List<WidgetMatchModel>>

    @GET
    fun getLiveAudio(@Url url: String): Single<LiveAudioSourceModel>

    /**
     * The JSON object decodes into a map of string keys to string values, keyed as the server
     * sends them.
     */
    @GET
    fun getLanguageUrls(@Url url: String): Single<Map<String, String>>

    /**
     * Returns one photo model, while fetchTokens below returns a list of them wrapped in
     * ResponseModel.
     */
    @GET
    fun loadTokens(@Url url: String): Single<PhotoModel>

    /**
     * This is the one call here whose URL parameter is declared nullable.
     */
    @GET
    fun fetchTokens(@Url url: String?): Single<ResponseModel<PhotoModel>>

    /** The link rules endpoint resolves a content item (sent as its own type) to its web link; the header carries the rule keys. */
    @POST
    fun fetchWithHeader(@Url url: String, @Header("x-link-rules") header: String, @Body contentItem: Any?): Single<LinkUrl>
}
