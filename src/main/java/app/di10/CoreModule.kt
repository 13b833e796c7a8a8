package app.di10

import app.billing.ContentMonitor
import app.purchase.IapEndpoints
import com.google.android.gms.internal.pal.J_2

object CoreModule {

    val coreModule: Qg.a_2 = J_2.j {
        single { ContentMonitor() }
        factory { IapEndpoints() }
    }
}
