package di

import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import com.google.android.gms.internal.pal.J_2

object DiModules {
    val module: Qg.a_2 = J_2.j {
        // All three definitions below share this one kind value.
        val kind = Mg.c_2.Factory
        val matchItemMapperDefinition = Mg.b_2<MatchItemMapper>(null, MatchItemMapper::class)
        matchItemMapperDefinition.b(ScreenViewModelFactory)
        matchItemMapperDefinition.c(kind)
        val matchItemMapperOptions = matchItemMapperDefinition.d
        // Each definition copies the module's createdAtStart and override flags into its own
        // options, read once here and reused for all three.
        val createdAtStart = this.c
        matchItemMapperOptions.a = createdAtStart
        val overrideEnabled = this.d
        matchItemMapperOptions.b = overrideEnabled
        val definitions = this.a
        // A definition only counts once it is added to the module's list, so every block below
        // ends with this add.
        definitions.add(matchItemMapperDefinition)

        val standingsMapperDefinition = Mg.b_2<StandingsMapper>(null, StandingsMapper::class)
        standingsMapperDefinition.b(SimpleServiceFactory)
        standingsMapperDefinition.f = kind
        val standingsMapperOptions = standingsMapperDefinition.d
        standingsMapperOptions.a = createdAtStart
        standingsMapperOptions.b = overrideEnabled
        definitions.add(standingsMapperDefinition)

        val goalFormatterDefinition = Mg.b_2<GoalFormatter>(null, GoalFormatter::class)
        goalFormatterDefinition.b(WrapperServiceFactory)
        goalFormatterDefinition.f = kind
        val goalFormatterOptions = goalFormatterDefinition.d
        goalFormatterOptions.a = createdAtStart
        goalFormatterOptions.b = overrideEnabled
        definitions.add(goalFormatterDefinition)
    }
}
