/*
 * Each call resolves ContentMonitor from the given Koin scope.
 */
package com.jalleria.inapppurchase

import app.billing.ContentMonitor
import org.koin.core.scope.Scope

class SessionServiceProvider(private val scope: Scope) : () -> Any? {

    override fun invoke(): Any? = scope.get(ContentMonitor::class)
}
