package app.di3

import org.koin.core.module.Module
import com.google.android.gms.internal.pal.J_2

object AppModule {
  /**
   * Built once, when AppModule is first accessed, from the shared AppModuleDefinition instance.
   */
  val module: Module = J_2.j(AppModuleDefinition.instance)
}
