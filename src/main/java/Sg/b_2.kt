package Sg

/** Minified name of Koin's StringQualifier. */
typealias b_2 = org.koin.core.qualifier.StringQualifier
