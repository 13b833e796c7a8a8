package app.di4

import org.koin.core.module.Module
import org.koin.dsl.module

// Module without any definitions.
val emptyModule: Module = module { }
