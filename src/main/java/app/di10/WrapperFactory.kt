package app.di10

import app.config2.ConfigProvider
import search.data.SearchApiUrlBuilder

/**
 * Builds the search URL builder around the registered ConfigProvider.
 */
object WrapperFactory : (Ug.b_2, Rg.a_2) -> SearchApiUrlBuilder {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): SearchApiUrlBuilder {
        return SearchApiUrlBuilder(p1.get(ConfigProvider::class, null, null) as ConfigProvider)
    }
}
