package app.di10

import app.billing.ContentMonitor
import app.purchase.IapEndpoints
import com.google.android.gms.internal.pal.J_2

object CoreModule {

    val coreModule: Qg.a_2 = J_2.j { module: Qg.a_2 ->
        val single = Mg.c_2.Single
        // ContentMonitor is registered with the Single kind; IapEndpoints below uses Factory.
        val monitorDefinition = Mg.b_2<ContentMonitor>(null, ContentMonitor::class)
        monitorDefinition.b { _: Ug.b_2, _: Rg.a_2 -> ContentMonitor() }
        monitorDefinition.c(single)
        val monitorOptions = monitorDefinition.d
        val createdAtStart = module.c
        // Both definitions copy the module's flags c and d into options a and b.
        monitorOptions.a = createdAtStart
        val overrideAllowed = module.d
        monitorOptions.b = overrideAllowed
        val definitions = module.a
        // Definitions are appended to module.a in the order they are declared.
        definitions.add(monitorDefinition)

        val factory = Mg.c_2.Factory
        val endpointsDefinition = Mg.b_2<IapEndpoints>(null, IapEndpoints::class)
        endpointsDefinition.b { _: Ug.b_2, _: Rg.a_2 -> IapEndpoints() }
        endpointsDefinition.c(factory)
        val endpointsOptions = endpointsDefinition.d
        endpointsOptions.a = createdAtStart
        endpointsOptions.b = overrideAllowed
        definitions.add(endpointsDefinition)
    }
}
