package app.home

import org.koin.core.scope.Scope as b_2
import app.repository.ArticleRepository

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderC(scope: b_2): () -> Any? = { scope.get(ArticleRepository::class, null, null) }
