package com.renrovo.divaboadapter.feedpublisher.model

/**
 * programId is nullable, so a Melmetix may carry no program.
 */
data class Melmetix(val programId: String?)
