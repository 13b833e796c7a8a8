/*
 * Three constants, in ordinal order NONE, HARMONIC, MEDIATAILOR.
 */
package com.renrovo.divaboadapter.settings.model

enum class SsaiType {
    NONE,
    HARMONIC,
    MEDIATAILOR
}
