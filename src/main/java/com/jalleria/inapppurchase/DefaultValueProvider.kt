/*
 * Singleton function object whose every call returns the DefaultValues object.
 */
package com.jalleria.inapppurchase

import purchase.helper.DefaultValues

object DefaultValueProvider : () -> Any {

    override fun invoke(): Any = DefaultValues
}
