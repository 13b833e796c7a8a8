/*
 * Returns a factory that resolves ArticleRepository from the scope each time it is called.
 */
package app.home

import org.koin.core.scope.Scope
import app.repository.ArticleRepository

fun ServiceProviderC(scope: Scope): () -> Any? = { scope.get(ArticleRepository::class, null, null) }
