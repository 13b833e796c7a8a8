package app.di10

import app.competitions.TeamApi
import com.google.android.gms.internal.pal.J_2
import services.pair.ServicePair

object NetworkModule {

    val networkModule: Qg.a_2 = J_2.j { module: Qg.a_2 ->
        val single = Mg.c_2.Single
        val pairDefinition = Mg.b_2<ServicePair>(null, ServicePair::class)
        // ServicePair holds both the cache and the network PairApi.
        pairDefinition.b(RetrofitProviderFactory)
        pairDefinition.c(single)
        val pairOptions = pairDefinition.d
        val createdAtStart = module.c
        pairOptions.a = createdAtStart
        val overrideAllowed = module.d
        pairOptions.b = overrideAllowed
        val definitions = module.a
        definitions.add(pairDefinition)

        val teamDefinition = Mg.b_2<TeamApi>(null, TeamApi::class)
        // TeamApi resolves to the SoccerRepository built by RepositoryFactory.
        teamDefinition.b(RepositoryFactory)
        // This is set through field f rather than c, unlike ServicePair above, but with the same
        // Single kind.
        teamDefinition.f = single
        val teamOptions = teamDefinition.d
        teamOptions.a = createdAtStart
        teamOptions.b = overrideAllowed
        definitions.add(teamDefinition)
    }
}
