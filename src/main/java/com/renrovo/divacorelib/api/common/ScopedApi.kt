/*
 * Declares an open class taking a coroutine scope that it neither stores nor uses.
 */
package com.renrovo.divacorelib.api.common

import kotlinx.coroutines.CoroutineScope

open class ScopedApi(
    scope: CoroutineScope,
)
