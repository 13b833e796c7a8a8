package app.home

import Ug.b_2
import articles.ArticleRepository

/**
 * The lookup is deferred, and every call asks the scope again.
 */
fun ServiceProviderC(scope: b_2): () -> Any? = { scope.b(null, ArticleRepository::class, null) }
