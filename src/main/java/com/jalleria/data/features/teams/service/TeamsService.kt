/*
 * Retrofit interface for competition, team and player data. Each call is a GET to a full URL that
 * the caller builds and passes through @Url, so the paths live with the callers. Each call returns
 * an RxJava 2 Single of the parsed model, which emits once or fails.
 */
package com.jalleria.data.features.teams.service

import com.jalleria.data.features.teams.Competitions
import com.jalleria.data.features.teams.Teams
import com.jalleria.data.features.teams.PlayerDetails
import com.jalleria.data.features.teams.TeamPlayers
import com.jalleria.data.features.teams.PlayerOptaDetails
import com.jalleria.data.features.teams.PlayerStats

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface TeamsService {

    @GET
    fun getActiveCompetitions(@Url url: String): Single<Competitions>

    @GET
    fun getActiveTeams(@Url url: String): Single<Teams>

    @GET
    fun getPlayerOptaDetails(@Url url: String): Single<PlayerOptaDetails>

    @GET
    fun getPlayerStats(@Url url: String): Single<PlayerStats>

    @GET
    fun getPlayerDetails(@Url url: String): Single<PlayerDetails>

    @GET
    fun getTeamsPlayers(@Url url: String): Single<TeamPlayers>

}
