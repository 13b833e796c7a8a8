/*
 * Picks whether SourceUtils.fetch emits only the network result, or the cached result followed by
 * the network one.
 */
package data.source

enum class FetchStrategy { ONLY_API, CACHE_AND_API }
