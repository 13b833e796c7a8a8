package service

import app.auth3.RightInfo
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The profile calls on the app's base URL: the user's rights, a token check, and whether the
 * user may watch a video (PurchaseManager.checkVideoAccess: 2xx yes, 403 not with these rights).
 */
interface ContentDataSource {

    @GET("api/v2/user/right")
    fun getUserRight(@Header("Authorization") authorization: String): Single<RightInfo>

    @GET
    fun callTokenEndpoint(@Url url: String, @Header("Authorization") authorization: String): Single<Response<ResponseBody>>

    @GET("api/v2/video/{id}/access")
    fun checkAccess(
        @Header("Authorization") authorization: String,
        @Path("id") videoId: String,
        @Query("slug") videoSlug: String,
        @Query("culture") culture: String
    ): io.reactivex.rxjava3.core.Single<Response<ResponseBody>>
}
