/*
 * Describes a slice of data by its start position, its size and a key.
 */
package com.renrovo.divacorelib.pushengine

class Segment (
    val start: Int,
    val size: Int,
    val key: String
)
