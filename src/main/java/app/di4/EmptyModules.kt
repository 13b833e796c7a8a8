package app.di4

import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module

// Module without any definitions.
val emptyModule: KoinModule = module { }
