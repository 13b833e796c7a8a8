/*
 * Each call resolves SessionInfo from the given Koin scope.
 */
package com.jalleria.inapppurchase

import account2.SessionInfo
import org.koin.core.scope.Scope

class StorageServiceProvider(private val scope: Scope) : () -> Any? {

    override fun invoke(): Any? = scope.get(SessionInfo::class)
}
