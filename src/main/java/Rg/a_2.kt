package Rg

/** Minified name of Koin's DefinitionParameters. */
typealias a_2 = org.koin.core.parameter.DefinitionParameters
