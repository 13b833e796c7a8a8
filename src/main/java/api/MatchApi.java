/*
 * Retrofit declaration of four GET calls that each take the request URL from the caller through
 * @Url and deliver one decoded result, or an error, as an RxJava Single.
 */
package api;

import io.reactivex.rxjava3.core.Single;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.List;

import app.config4.LocalConfig;
import app.config4.MenuModel;
import app.config4.VideoSummary;

import app.distribution.photos.Cached;

public interface MatchApi {
    @GET
    Single<List<VideoSummary>> getMatchList(@Url String matchId);

    @GET
    @Cached
    Single<Long> getMatchCount(@Url String matchId);

    @GET
    Single<LocalConfig> getMatchInfo(@Url String matchId);

    @GET
    Single<MenuModel> getMatchDetails(@Url String matchId);
}
