package Qg

/** Minified name of Koin's Module. */
typealias a_2 = org.koin.core.module.Module
