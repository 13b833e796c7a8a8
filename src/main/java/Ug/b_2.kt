package Ug

/** Minified name of Koin's Scope. */
typealias b_2 = org.koin.core.scope.Scope
