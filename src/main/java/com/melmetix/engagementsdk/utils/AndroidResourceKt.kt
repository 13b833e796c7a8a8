/*
 * Adds a do-nothing extension to any value, so an expression can end as Unit.
 */
@file:JvmName("AndroidResourceKt")

package com.melmetix.engagementsdk.utils

internal fun Any.unit() {}
