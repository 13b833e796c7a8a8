/*
 * Wraps a ConfigProvider; the search repository reads its URL templates through it.
 */
package search.data

import app.config2.ConfigProvider

class SearchApiUrlBuilder @JvmOverloads constructor(val configProvider: ConfigProvider)
