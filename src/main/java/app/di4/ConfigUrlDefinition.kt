package app.di4

import android.app.Application
import com.jalleria.R
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The config server's address (a setting: R.string.config_url). The literal {lang} placeholder
 * is left unfilled; this definition never substitutes it.
 */
val ConfigUrlDefinition: Function2<Scope, DefinitionParameters, String> = { scope, parameters ->
    (scope.get(Application::class, null, null) as Application).getString(R.string.config_url)
}
