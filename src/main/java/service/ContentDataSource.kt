package service

import app.auth3.RightInfo
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * The profile calls on the app's base URL: the user's rights, and a token check.
 */
interface ContentDataSource {

    @GET("api/v2/user/right")
    fun getUserRight(@Header("Authorization") authorization: String): Single<RightInfo>

    @GET
    fun callTokenEndpoint(@Url url: String, @Header("Authorization") authorization: String): Single<Response<ResponseBody>>
}
