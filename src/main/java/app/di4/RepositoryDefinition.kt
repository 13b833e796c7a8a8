package app.di4

import app.config2.DistributionApiUrlBuilder
import app.di.core.InstanceContext
import app.di.core.Scope
import app.locale.LocaleManager
import translation.model.Vocabulary

/**
 * Resolves the URL builder first, then the vocabulary; both must be registered for this to build.
 */
val RepositoryDefinition: Function2<Scope, InstanceContext, LocaleManager> = { scope, parameters ->
    LocaleManager(scope.get(null, DistributionApiUrlBuilder::class, null) as DistributionApiUrlBuilder,
            scope.get(null, Vocabulary::class, null) as Vocabulary)
}
