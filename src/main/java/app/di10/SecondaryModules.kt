package app.di10

import com.google.android.gms.internal.pal.J_2

/**
 * Second module. It copies the module flags into each definition in the same way as the core
 * module.
 */
object SecondaryModules {
    val secondaryModule = J_2.j {
        // These four are singles, so the data sources, account service and token interceptor each
        // exist once and are shared.
        val singleKind = Mg.c_2.Single
        val createdAtStart = this.c
        val allowOverride = this.d
        val definitions = this.a
        val remoteServiceDefinition = Mg.b_2<Any>(
            null,
            ContentDataSource::class
        ).apply {
            b(RemoteServiceDefinition)
            c(singleKind)
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
        val authServiceDefinition = Mg.b_2<Any>(
            null,
            AccountService::class
        ).apply {
            b(AuthServiceDefinition)
            f = singleKind
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
        val secondaryServiceDefinition = Mg.b_2<Any>(
            null,
            ContentRemoteSource::class
        ).apply {
            b(SecondaryServiceDefinition)
            f = singleKind
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
        val syncDefinition = Mg.b_2<Any>(
            null,
            RefreshTokenInterceptor::class
        ).apply {
            b(SyncDefinition)
            f = singleKind
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
        // The JWT mapper and the session store are factories, so each lookup builds a new one. Two
        // SessionStore lookups do not share state.
        val factoryKind = Mg.c_2.Factory
        val gsonDefinition2 = Mg.b_2<Any>(
            null,
            JwtTokenMapper::class
        ).apply {
            b(GsonDependentFactory)
            c(factoryKind)
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
        val gsonDefinition3 = Mg.b_2<Any>(
            null,
            SessionStore::class
        ).apply {
            b(EmptyServiceFactory)
            f = factoryKind
            d.a = createdAtStart
            d.b = allowOverride
            definitions.add(this)
        }
    }
}
