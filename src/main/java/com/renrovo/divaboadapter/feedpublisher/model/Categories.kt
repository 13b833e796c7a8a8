/*
 * Holds ten nullable category strings; the constructor lists category10 second, so positional
 * arguments must follow that order.
 */
package com.renrovo.divaboadapter.feedpublisher.model

data class Categories(val category1: String?, val category10: String?, val category2: String?, val category3: String?, val category4: String?, val category5: String?, val category6: String?, val category7: String?, val category8: String?, val category9: String?)
