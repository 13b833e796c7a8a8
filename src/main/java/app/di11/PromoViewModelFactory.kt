/*
 * Koin definition lambda that builds a PromoViewModel around a SectionPresenter supplied by the
 * caller, touching nothing else in the scope.
 */
package app.di11

import com.jalleria.home.promo.PromoViewModel
import app.home2.SectionPresenter
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class PromoViewModelFactory : Lambda<PromoViewModel>(2), (Scope, DefinitionParameters) -> PromoViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): PromoViewModel {
        // Index 0 must hold a SectionPresenter; any other type there fails this cast.
        val section = params.get<Any?>(0) as SectionPresenter
        return PromoViewModel(section)
    }

    companion object {
        @JvmField
        val INSTANCE: PromoViewModelFactory = PromoViewModelFactory()
    }
}
