package api;

import ih.y_2;

import java.util.List;

import app.config4.LocalConfig;
import app.config4.MenuModel;
import app.config4.VideoSummary;

import app.distribution.photos.Cached;

import of.s_2;

/**
 * Every endpoint takes the match id as its one argument, and only the count call is marked Cached.
 */
public interface MatchApi {
    @ih.f_2
    s_2<List<VideoSummary>> getMatchList(@y_2 String matchId);

    @ih.f_2
    @Cached
    s_2<Long> getMatchCount(@y_2 String matchId);

    @ih.f_2
    s_2<LocalConfig> getMatchInfo(@y_2 String matchId);

    @ih.f_2
    s_2<MenuModel> getMatchDetails(@y_2 String matchId);
}
