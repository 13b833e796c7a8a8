/*
 * Builds the Koin module from the declarations in AppModuleDefinition.instance.
 */
package app.di3

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {
  val module: Module = module(moduleDeclaration = AppModuleDefinition.instance)
}
