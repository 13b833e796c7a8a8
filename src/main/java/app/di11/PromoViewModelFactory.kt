package app.di11

import com.jalleria.home.promo.PromoViewModel
import app.home2.SectionPresenter
import kotlin.jvm.internal.Lambda

/**
 * Shared stateless factory. The arity 2 given to Lambda matches the two parameters of invoke.
 */
class PromoViewModelFactory : Lambda<PromoViewModel>(2), (Ug.b_2, Rg.a_2) -> PromoViewModel {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): PromoViewModel {
        // The first parameter must be a SectionPresenter, or the cast throws ClassCastException.
        val section = params.get<Any?>(0) as SectionPresenter
        return PromoViewModel(section)
    }

    companion object {
        @JvmField
        val INSTANCE: PromoViewModelFactory = PromoViewModelFactory()
    }
}
